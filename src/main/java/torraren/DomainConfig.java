package torraren;

public class DomainConfig {
	public static String DomainString="www.truckservice.example";
}
