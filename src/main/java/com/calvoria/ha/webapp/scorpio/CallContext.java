/*
 * Empty serializable marker passed first to each handler that LsnStub.call invokes by reflection.
 */
package com.calvoria.ha.webapp.scorpio;

import java.io.Serializable;

public class CallContext implements Serializable {
    public CallContext() {
    }
}
