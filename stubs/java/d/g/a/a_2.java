package d.g.a;

/**
 * Stand-in for the permission helper's answer: a is the permission, b whether it is granted, c
 * whether the system may still explain and ask again.
 */
public class a_2 {
    public final String a;
    public final boolean b;
    public final boolean c;

    a_2(String name, boolean granted, boolean shouldShowRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRationale;
    }
}
