package com.galrivio.ea.core.constants;

/**
 * Enumeration containing the possible severity levels and their order
 */
public enum SystemStateType {
	/**
	 * Levels run 0 to 4 and match byLevel, but declaration order is the reverse (FATALERROR has
	 * ordinal 0), so order by getLevel, not compareTo.
	 */
	FATALERROR(4), ERROR(3), WARNING(2), INFORMATION(1), DEBUG(0);

	private final Integer level;

	SystemStateType(Integer level) {
		this.level = level;
	}

	public Integer getLevel() {
		return level;
	}
	
	/**
	 * Returns the SystemStateType based on the given level
	 * 
	 * @param level the level to find the object for
	 * @return the severity level found
	 */
	public static SystemStateType byLevel(Integer level) {
		
		// Checked first, since the switch would otherwise throw NullPointerException when
		// unboxing.
		if (level == null) {
			throw new UnsupportedOperationException("The severity level cannot be null");
		}
		
		// Any level outside 0..4 throws instead of returning null.
		switch (level) {
			case 0: return DEBUG;
			case 1: return INFORMATION;
			case 2: return WARNING;
			case 3: return ERROR;
			case 4: return FATALERROR;
			default: throw new UnsupportedOperationException("Unknown severity level: "+level);
		}
	}

	/**
	 * Returns the SystemStateType based on the given String
	 *
	 * @param severityString the severity string to find the object for
	 * @return the severity level found
	 */
	public static SystemStateType byString(String severityString) {

		if (severityString == null) {
			throw new UnsupportedOperationException("The severity level cannot be null");
		}

		// Case-insensitive match on the constant name, so "warning" gives WARNING; surrounding
		// whitespace is not trimmed and throws.
		if (severityString.equalsIgnoreCase(SystemStateType.DEBUG.name())) {
			return SystemStateType.DEBUG;
		} else if (severityString.equalsIgnoreCase(SystemStateType.INFORMATION.name())) {
			return SystemStateType.INFORMATION;
		} else if (severityString.equalsIgnoreCase(SystemStateType.WARNING.name())) {
			return SystemStateType.WARNING;
		} else if (severityString.equalsIgnoreCase(SystemStateType.ERROR.name())) {
			return SystemStateType.ERROR;
		} else if (severityString.equalsIgnoreCase(SystemStateType.FATALERROR.name())) {
			return SystemStateType.FATALERROR;
		} else {
			throw new UnsupportedOperationException("Unknown severity level: "+severityString);
		}

	}
	
}
