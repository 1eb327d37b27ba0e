// Stand-in for MineColonies' pair type.
package com.minecolonies.api.util;

public record Tuple<A, B>(A a, B b) {
}
