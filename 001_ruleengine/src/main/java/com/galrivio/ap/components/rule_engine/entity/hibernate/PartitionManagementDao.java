/*
 * Creates, inspects and drops list partitions on a partition_key column of a given schema and
 * table, using native SQL through the Hibernate Session unwrapped from the ruleEngineEntityManager
 * persistence context. Each partition holds one key value and is named P followed by that key, so
 * P42 holds rows whose partition_key is 42; checkPartionExists and deletePartitionIfExists find
 * partitions by that name. Creation and deletion call isTablePartitioned first to choose their
 * statement. Every public method catches HibernateException and only logs it, so callers learn of
 * failure only through the logs or through default return values.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import com.galrivio.ap.string.StringUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Repository
@Transactional
public class PartitionManagementDao implements IPartitionManagementDao{
	private static final Logger LOG = LoggerFactory.getLogger(PartitionManagementDao.class);
    @PersistenceContext(unitName="ruleEngineEntityManager")
	private EntityManager em;
	
    /**
     * Opens its own transaction on the session, commits after the ALTER TABLE, and rolls back when
     * the partition already exists. Nothing runs if the session is null, and a null partitionKey
     * throws NullPointerException, which the HibernateException handler does not catch.
     */
    @Override
	public void createPartitionIfNotExists(String schemaName,String tableName,Integer partitionKey){
		String partitionQuery = null;
		try{
			Session session=getCurrentSession();
			if(session !=null){
				Transaction tx = session.beginTransaction();
				// A table with no partitions must first be converted with PARTITION BY, which also
				// defines its first partition; only an already partitioned table accepts ADD
				// PARTITION.
				if(!isTablePartitioned(schemaName, tableName)){
					// Initial partition creation
					partitionQuery = StringUtils.formatString("ALTER TABLE {0}.{1} PARTITION BY list columns (partition_key) (PARTITION P{2} VALUES IN ({2}));", schemaName,tableName,partitionKey.toString());
				}else{
					// Check if current partition already exists; the transaction begun above must end, or its session keeps a connection
					if(checkPartionExists(schemaName,tableName,partitionKey)) { tx.rollback(); return; }
					// Adding New Partition
					partitionQuery = StringUtils.formatString("ALTER TABLE {0}.{1} ADD PARTITION ( PARTITION P{2} VALUES IN ({2}));" , schemaName,tableName,partitionKey.toString());
				}
				session.createNativeQuery(partitionQuery).executeUpdate();
				tx.commit();
				LOG.info("Partition Created for schema {}, table {}",schemaName,tableName);
			}
		}catch(HibernateException e){
			if(LOG.isErrorEnabled()){
				LOG.error("Error occurred while trying to create partitions. Table {}.{}, Partition {}",schemaName,tableName,partitionKey,e);
			}
			if(LOG.isDebugEnabled()){
				LOG.debug("ERROR in createPartitionIfNotExists : ", e);
			}
		}
	}
    
    /**
     * Returns true only when a partition named P<key> is found; false covers an absent partition,
     * a null session and a failed query alike, so callers cannot tell these cases apart.
     */
    @Override
	public boolean checkPartionExists(String schemaName,String tableName,Integer partitionKey){
		try{
			Session session=getCurrentSession();
			if(session !=null){
				Query checkPartitionExistsQuery = session.createNativeQuery(StringUtils.formatString("SELECT PARTITION_NAME FROM information_schema.partitions WHERE TABLE_SCHEMA='{0}' AND TABLE_NAME = '{1}' AND PARTITION_NAME = 'P{2}';",schemaName,tableName,partitionKey.toString()));
				// uniqueResult gives null when no row matches; partition names are unique within a
				// table, so at most one row is expected.
				String check = (String) checkPartitionExistsQuery.uniqueResult();
				return !org.springframework.util.StringUtils.isEmpty(check); //Return True if Partition name exists
			}else{
				if(LOG.isWarnEnabled()){
					LOG.warn("Cannot establish session for partition management. Table {}.{}, partition key {} ",schemaName,tableName,partitionKey);
				}
			}
		}catch(HibernateException e){
			if(LOG.isWarnEnabled()){
				LOG.warn("Error occured while checking if partition exists. Table {}.{}, partition key {} ",schemaName,tableName,partitionKey);
			}
			if(LOG.isDebugEnabled()){
				LOG.debug("ERROR in checkPartionExists : ", e);
			}
		}
		return false; //Return false by default
	}
    
    /*
	 * Method to Check if the Table has any partition or no
	 */
	private boolean isTablePartitioned(String schemaName,String tableName){
		//Get Session object from entity manager
		Session session = getCurrentSession();
		Long result = null;
		if(session !=null){
			// Unpartitioned tables still list one row with a null PARTITION_NAME; the IS NOT NULL
			// filter removes it, so their count is zero.
			Query isTablePartitoned = session.createNativeQuery(StringUtils.formatString("SELECT COUNT(1) FROM information_schema.partitions WHERE TABLE_SCHEMA='{0}' AND TABLE_NAME = '{1}' AND PARTITION_NAME IS NOT NULL;", schemaName,tableName));
			// The cast assumes the driver returns COUNT as BigInteger; a null result is treated as
			// not partitioned.
			BigInteger dbResult = (BigInteger) isTablePartitoned.uniqueResult();
			result =  dbResult!=null?dbResult.longValue():null;
		}
		return (result != null && result >0)?true:false;
	}
	
	/*
	 * Method to fetch Session object from Entity Manager
	 */
	private Session getCurrentSession(){
		// Unwraps the injected EntityManager to the Hibernate Session that runs every native query
		// here.
		return em.unwrap(Session.class);
	}
    
    /**
     * Drops, in one ALTER TABLE, every partition whose name sorts at or below P<partitionValue>;
     * nothing runs on a null session or an unpartitioned table.
     */
    @Override
	@Transactional(transactionManager="ruleEngineTransactionManager")
	public void deletePartitionIfExists(String schemaName,String tableName,Integer partitionValue) {
		if(LOG.isDebugEnabled()){
			LOG.debug("PartitionManagementDao.deletePartitionIfExists: Table {}.{}, partition key {} ", schemaName, tableName, partitionValue);
		}
		String partitionQuery = null;
		
		StringBuilder partitionNames =null;
		try{
		Session session = getCurrentSession();
		if(session!=null && isTablePartitioned(schemaName,tableName)){
			// Select all partitions named up to P<partition value>. Partition Naming is P + <partition Key>
			Query getExpiredPartitons = session.createNativeQuery(StringUtils.formatString("SELECT PARTITION_NAME FROM INFORMATION_SCHEMA.PARTITIONS WHERE TABLE_NAME='{1}'"
					+ " AND TABLE_SCHEMA='{0}' AND PARTITION_NAME IS NOT NULL AND PARTITION_NAME <= 'P{2}';",
					schemaName,tableName,partitionValue.toString()));
			
			List expiredPartions= getExpiredPartitons.getResultList();
			if(expiredPartions !=null && !expiredPartions.isEmpty()){
				partitionNames= new StringBuilder();
				// Builds a comma-separated list such as P1, P10, P5; a separator is added only
				// once the builder already holds a name.
				for(int i=0;i<expiredPartions.size();i++){
					if(partitionNames.length()!=0){
						partitionNames.append(", ");	
					}
					partitionNames.append(expiredPartions.get(i).toString());
				}
			}
			if(LOG.isDebugEnabled()){
				LOG.debug("PartitionManagementDao.deletePartitionIfExists: Expired PartitionNames {} ", expiredPartions);
			}
			if(partitionNames!=null && partitionNames.length()>0){
				partitionQuery=StringUtils.formatString("ALTER TABLE {0}.{1} DROP PARTITION {2};", schemaName,tableName,partitionNames.toString());
				session.createNativeQuery(partitionQuery).executeUpdate();
			}
			}
		} catch (HibernateException e) {
			if(LOG.isErrorEnabled()){
				LOG.error("Error occurred while trying to drop partitions. Table {}.{}, Partition {} ",schemaName,tableName,partitionNames,e);
			}
			if(LOG.isDebugEnabled()){
				LOG.debug("ERROR in deletePartitionIfExists : ", e);
			}
		}
	}
    
    
  	/**
  	 * Lists partition names newest first by CREATE_TIME and never returns null: an empty result, a
  	 * null session or a HibernateException each yield an empty list.
  	 */
  	@Override
  	public List<String> getAllPartitionsForTable(String schemaName, String tableName) {
  		List<String> result = new ArrayList<>();
  		try{
  			Session session=getCurrentSession();
  			if(session !=null){
  				Query getAllPartitionsQuery = session.createNativeQuery(StringUtils.formatString("SELECT PARTITION_NAME FROM information_schema.partitions WHERE TABLE_SCHEMA='{0}' AND TABLE_NAME = '{1}' AND PARTITION_NAME IS NOT NULL ORDER BY (CREATE_TIME) DESC", schemaName,tableName));
  				result =  getAllPartitionsQuery.getResultList();
  				if(!CollectionUtils.isEmpty(result)){
  					return result;
  				}
  				result = new ArrayList<>();
  			}else{
  				if(LOG.isWarnEnabled()){
  					LOG.warn("Cannot establish session for partition management for getting all the partition names. Table {}.{}", schemaName,tableName);
  				}
  			}
  		}catch(HibernateException e){
  			if(LOG.isWarnEnabled()){
  				LOG.warn("Error occured while for getting all the partition names. Table {}.{} ", schemaName,tableName);
  			}
  			if(LOG.isDebugEnabled()){
  				LOG.debug("ERROR in checkPartionExists : ", e);
  			}
  		}
  		return result;
  	}

}
