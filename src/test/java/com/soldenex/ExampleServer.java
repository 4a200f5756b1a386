package com.soldenex;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Starts the example web application in embedded Tomcat under each context path given, with the tag library from the
 * class path.
 * mvn -B test-compile exec:java [-Dport=8080]
 */
public class ExampleServer {

  public static Tomcat start(int port, String... contextPaths) throws LifecycleException {
    Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
    tomcat.setPort(port);
    // This call creates the default connector. With port 0 the system picks a free port, which is
    // read back later through getLocalPort.
    tomcat.getConnector();
    for (String contextPath : contextPaths) {
      Context context = tomcat.addWebapp(contextPath, new File("src/example/webapp").getAbsolutePath());
      // This lets the web application load the tag classes from the test class path.
      context.setParentClassLoader(ExampleServer.class.getClassLoader());
      // finds META-INF/ext.tld in target/classes as in a jar of WEB-INF/lib
      ((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);
    }
    tomcat.start();
    return tomcat;
  }

  public static void main(String[] args) throws LifecycleException {
    // This blocks until the server is shut down.
    start(Integer.getInteger("port", 8080), "/ext").getServer().await();
  }
}
