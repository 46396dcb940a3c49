// Stand-in for the ipu framework's JMap: a map from setting names to values that a caller fills.
package com.ai.ipu.data;

import java.util.HashMap;

public class JMap extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
