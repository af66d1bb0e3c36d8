package d.a.a;

/**
 * Stand-in for the progress dialog library's theme choice.
 */
public enum p {
    LIGHT
}
