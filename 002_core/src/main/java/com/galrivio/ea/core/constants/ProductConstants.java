/*
 * Display labels, product group names and status words kept as public string constants. Each is a
 * compile-time constant, so classes that read one carry a copy of its value and must be recompiled
 * when that value changes.
 */
package com.galrivio.ea.core.constants;

public class ProductConstants {
    
   public static final String ENTERPRISE_VIEW = "Enterprise View";
   public static final String OK = "OK";
   public static final String TOTAL_PRODUCTS = "Total Products";
   /**
    * A string, not a number; parsing it gives 0.
    */
   public static final String DEFAULT_ZERO = "0";
   public static final String UN_GROUP = "Ungrouped";
   public static final String JAVA = "Java";
   public static final String ANALYTICS_AND_PROCESSING = "Analytics and Processing";
   public static final String MYSQL = "MySql";
   public static final String SERVICES_AND_VISUALIZATION = "Services and Visualization";
   public static final String BUILD_DATE = "Build Date";
   public static final String DATA_AQUISITION_AND_CONTROL = "Data Acquisition and Control";
   public static final String STATUS = "status";
   public static final String OPERATIONAL = "Operational";
   public static final String PRODUCT_GROUP = "Product Group";
   public static final String FACILITY = "Facility";
   public static final String NOT_AVAILABLE = "NOT AVAILABLE";
   public static final String OFFLINE = "OFFLINE";
   /**
    * ERROR and WARNING spell the same as SystemStateType names, so SystemStateType.byString maps
    * them, while OFFLINE, NOT AVAILABLE and UNKNOWNNOTCONNECTED would make it throw
    * UnsupportedOperationException.
    */
   public static final String ERROR = "ERROR";
   public static final String WARNING = "WARNING";
   public static final String UNKNOWNNOTCONNECTED = "UNKNOWNNOTCONNECTED";
   public static final String HEALTH = "Health";
   /**
    * Differs from the view name below in case and spacing, so an exact string match between the
    * two fails.
    */
   public static final String NON_COMPLIANT_SYSTEMS_HERTBEATNAME = "Non-compliant system(controlBox)";
   public static final String NON_COMPLIANT_SYSTEMS_VIEWNAME = "Non-Compliant System (Control Box)";
}
