package vo;

/**
 * The answer of a call that returns no data, under the shrunk name the scheduled transfers list
 * imports; {@link results.UnitResult} is the name the other screens use.
 */
public class t_2 {
}
