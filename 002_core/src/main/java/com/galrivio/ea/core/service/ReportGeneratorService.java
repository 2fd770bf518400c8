/*
 * On the cron schedule in report-script.schedule, runs an external script, but only when the
 * license grants the REPORT_GENERATION feature and report-script.enabled is true. It then waits
 * for the script to finish and logs its exit code.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ap.components.license.service.ILicenseService;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ReportGeneratorService {

	@Value("${report-script.enabled}")
	private boolean enabled;

	@Value("${report-script.path}")
	private String executablePath;

	@Value("${report-script.args}")
	private String args;

	@Autowired
	private ILicenseService licenseService;

	public static final Logger LOG = LoggerFactory.getLogger(ReportGeneratorService.class);

	@Scheduled(cron = "${report-script.schedule}")
	public void runReportScript() {
		if (licenseService.hasFeature("REPORT_GENERATION") && enabled) {
			// The path and args are joined, trimmed and split on runs of whitespace. For example
			// "run.sh" with args "-a  -b" gives the command run.sh, -a, -b; with empty args the
			// trim drops the trailing space, so only the path is left.
			ProcessBuilder processBuilder = new ProcessBuilder((executablePath + " " + args).trim().split("\\s+"));
			// The script runs in the JVM's current working directory.
			processBuilder.directory(new File(System.getProperty("user.dir")));
			// The script's output is dropped, so it never blocks on a full pipe.
			processBuilder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);

			try {
				Process process = processBuilder.start();
				// waitFor blocks the scheduler thread until the script exits.
				int exitCode = process.waitFor();
				LOG.debug("Execution of {} completed with exit code: {}", executablePath, exitCode);
			} catch (IOException e) {
				LOG.error("Exception when trying to execute the process: {}", e.getMessage());
			} catch (InterruptedException e) {
				// Sets the interrupt flag again so code further up can still see the interruption.
				Thread.currentThread().interrupt();
				LOG.error("Process execution was interrupted: {}", e.getMessage());
			}
		}
	}
}
