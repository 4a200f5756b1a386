/*
 * Runs BeanUnit.load once, when the servlet container initializes the web application context;
 * shutdown does nothing.
 */
package com.soldenex;

import com.soldenex.unit.BeanUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ExtListener implements ServletContextListener {
    public ExtListener() {
    }

    public void contextInitialized(ServletContextEvent event) {
        BeanUnit.load();
    }

    public void contextDestroyed(ServletContextEvent event) {
    }
}
