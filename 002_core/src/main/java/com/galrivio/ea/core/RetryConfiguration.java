/*
 * Defines a named RetryTemplate that repeats work failing with a Hibernate
 * LockAcquisitionException, waiting a little longer between each try.
 */
package com.galrivio.ea.core;

import java.util.Collections;

import org.hibernate.exception.LockAcquisitionException;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.retry.backoff.ExponentialBackOffPolicy;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

@Configuration
@EnableRetry
public class RetryConfiguration {
    /**
     * The bean name is the qualifier that callers use to inject this template.
     */
    @Bean(name = "lockAcquisitionRetry")
    public RetryTemplate lockAcquisitionRetry() {
        RetryTemplate template = new RetryTemplate();

        // The default settings (100 ms start, doubling, 30 s cap) give waits of 100, 200, 400 and
        // 800 ms between the five tries.
        ExponentialBackOffPolicy backOffPolicy = new ExponentialBackOffPolicy();

        // Five is the total number of attempts, including the first. Only LockAcquisitionException
        // is retried, and it is not looked for among the exception's causes, so a wrapped one
        // fails at once.
        SimpleRetryPolicy retryPolicy = new SimpleRetryPolicy(5, Collections.singletonMap(LockAcquisitionException.class, true));

        template.setBackOffPolicy(backOffPolicy);
        template.setRetryPolicy(retryPolicy);

        return template;
    }


}
