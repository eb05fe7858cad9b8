package results;

/**
 * Answer of a call that returns no data (e.g. deleting a scheduled transfer): receiving it means
 * the call succeeded.
 */
public class UnitResult {
}
