package com.galrivio.ea.core.db.rdbms.repository;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 *
 * parent interface
 * extends CrudRepository
 **/
@NoRepositoryBean
public interface IEnterpriseAppRepository<T, ID extends Serializable> extends CrudRepository<T, ID> {

	/**
	 * find by ids
	 * 
	 * @param ids
	 * @return
	 */
	Set<T> findByIdIn(List<Long> ids);

}
