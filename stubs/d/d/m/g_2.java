package d.d.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's autolinked package list, under the name that its callers use. No
 * autolinked library is part of this project, so a() gives a new, empty, mutable list.
 */
public class g_2 {
    public g_2(u host) {
    }

    public List<v> a() {
        return new ArrayList<>();
    }
}
