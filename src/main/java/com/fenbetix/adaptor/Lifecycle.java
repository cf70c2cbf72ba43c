/*
 * Start and stop contract for a service: startService may throw any Exception, while stopService
 * declares no checked exception.
 */
package com.fenbetix.adaptor;

public interface Lifecycle
{

    // 초기화
    public void startService() throws java.lang.Exception;
    // 종료
    public void stopService();     
}
