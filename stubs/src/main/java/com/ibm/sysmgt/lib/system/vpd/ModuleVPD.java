/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.vpd.ModuleVPD
 * (the library cannot be had): the vital product data of a chassis module (only declared by its caller).
 */
package com.ibm.sysmgt.lib.system.vpd;

public class ModuleVPD {
}
