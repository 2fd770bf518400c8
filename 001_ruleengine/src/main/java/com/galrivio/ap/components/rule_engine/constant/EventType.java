package com.galrivio.ap.components.rule_engine.constant;

/**
 * Contains all the event types supported by the notification module.
 */
public enum EventType {
	
	/**
	 * These ids mirror the event id constants in RuleConstants.
	 */
	HEALTH(1), PERFORMANCE(2), SUMMARY(3);
	
	/**
	 * Resolves the event type for the given event id.
	 */
	public static EventType getEventById(final Integer eventid){
		// A null id fails with NullPointerException when unboxed; any id other than 1, 2 or 3
		// throws.
		switch(eventid){
		case 1 : return HEALTH;
				 
		case 2 : return PERFORMANCE;
				 
		case 3 : return SUMMARY;
		
		default : throw  new UnsupportedOperationException("Unknown event id : "+eventid);
		
		}
	}
	
	private EventType(final Integer eventId){
		this.eventId	=	eventId;
	}
	
	private final Integer eventId;
	
	public Integer getEventId() {
		return eventId;
	}
    
	

}
