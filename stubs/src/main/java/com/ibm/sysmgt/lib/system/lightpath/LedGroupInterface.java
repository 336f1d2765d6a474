/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.lightpath.LedGroupInterface
 * (the library cannot be had): a list of Light Path LEDs (LedInterface); the groups handed out are Vectors.
 */
package com.ibm.sysmgt.lib.system.lightpath;

import java.util.List;

public interface LedGroupInterface extends List {
}
