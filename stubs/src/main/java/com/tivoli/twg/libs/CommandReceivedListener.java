/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.CommandReceivedListener (the Director server cannot
 * be had): what a service node hands the commands sent to it.
 */
package com.tivoli.twg.libs;

public interface CommandReceivedListener {
    boolean CommandReceived(ServiceNode node, Command command);
}
