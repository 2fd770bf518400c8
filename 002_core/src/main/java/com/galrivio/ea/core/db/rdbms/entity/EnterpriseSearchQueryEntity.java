/*
 * JPA entity that stores one enterprise search's criteria in table enterprise_search_query: the
 * query text, facility, facility query and selected product groups, each as a longtext string. Its
 * key is generated by the database, and it is linked one-to-one to a saved search query entity
 * through the primary key.
 */
package com.galrivio.ea.core.db.rdbms.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "enterprise_search_query")
public class EnterpriseSearchQueryEntity implements Serializable {

	private static final long serialVersionUID = 78538451L;

	/**
	 * IDENTITY leaves id null on a new instance until it is persisted, when the database assigns
	 * the value.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * Joined on primary keys rather than a foreign-key column, so the linked saved query is the
	 * one whose id equals this row's id.
	 */
	@OneToOne
	@PrimaryKeyJoinColumn
	private EnterpriseSavedSearchQueryEntity enteripriseSavedQuery;

	@Column(name = "search_query", columnDefinition = "longtext")
	private String searchQuery;

	@Column(name = "facility", columnDefinition = "longtext")
	private String facility;

	@Column(name = "facility_query", columnDefinition = "longtext")
	private String facilityQuery;

	/**
	 * The plural field maps to the singular column name selected_product_group.
	 */
	@Column(name = "selected_product_group", columnDefinition = "longtext")
	private String selectedProductGroups;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public EnterpriseSavedSearchQueryEntity getEnteripriseSavedQuery() {
		return enteripriseSavedQuery;
	}

	public void setEnteripriseSavedQuery(EnterpriseSavedSearchQueryEntity enteripriseSavedQuery) {
		this.enteripriseSavedQuery = enteripriseSavedQuery;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getFacilityQuery() {
		return facilityQuery;
	}

	public void setFacilityQuery(String facilityQuery) {
		this.facilityQuery = facilityQuery;
	}

	public String getSelectedProductGroups() {
		return selectedProductGroups;
	}

	public void setSelectedProductGroups(String selectedProductGroups) {
		this.selectedProductGroups = selectedProductGroups;
	}

	@Override
	public String toString() {
		// Leaves out id and selectedProductGroups, and prints the linked saved query through that
		// entity's own toString.
		return "EnterpriseSearchQueryEntity [enteripriseSavedQuery=" + enteripriseSavedQuery + ", searchQuery="
				+ searchQuery + ", facility=" + facility + ", facilityQuery=" + facilityQuery + "]";
	}

}
