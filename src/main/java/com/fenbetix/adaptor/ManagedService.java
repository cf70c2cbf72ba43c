/*
 * A named service that combines start/stop lifecycle with state reporting.
 */
package com.fenbetix.adaptor;

public interface ManagedService
    extends Lifecycle, Stateful
{

    public abstract String getName();
}
