/*
 * Stand-in for MissOrderEventHandler of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


import java.util.List;

/** Hears of paid orders whose delivery was not reported. */
public interface MissOrderEventHandler {
    void process(List list);
}
