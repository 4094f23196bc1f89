/*
 * Holds the service host, read from the DomainString system property, with a default when the
 * property is unset.
 */
package torraren;

public class DomainConfig {
	public static String DomainString=System.getProperty("DomainString", "www.truckservice.example");
}
