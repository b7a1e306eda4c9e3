package d.d.m;

/**
 * Stand-in for React Native's application interface, under the name that its callers use: the
 * application that owns the React Native host.
 */
public interface p {
    u a();
}
