/*
 * Wraps one Service, set once in the constructor and never reassigned.
 */
package app.support;

import model.Service;

public class ServiceHolder {

    private final Service service;

    public ServiceHolder(Service service) {
        this.service = service;
    }
}
