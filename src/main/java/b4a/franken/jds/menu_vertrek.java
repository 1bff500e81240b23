package b4a.franken.jds;

/**
 * A module of the app that the other modules only name as a field type.
 */
public class menu_vertrek {
}
