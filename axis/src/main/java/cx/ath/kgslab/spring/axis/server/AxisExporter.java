/*
 * Configuration holder pairing a target bean with settings: allowed interfaces and methods, type
 * mappings, and a WSDL string. Of these, the server provider reads only the bean, returning it in
 * place of the exporter when the exporter itself is looked up.
 */
package cx.ath.kgslab.spring.axis.server;

public class AxisExporter {
	private Object bean = null;
	private Class[] allowedInterfaces = null;
	private String[] allowedMethods = null;
	private Object[] typeMappings = null;
	private String wsdl = null;
	public Object getBean() {
		return bean;
	}
	public void setBean(Object bean) {
		this.bean = bean;
	}
	public String[] getAllowedMethods() {
		return allowedMethods;
	}
	public void setAllowedMethods(String[] exportMethods) {
		this.allowedMethods = exportMethods;
	}
	public Object[] getTypeMappings() {
		return typeMappings;
	}
	public void setTypeMappings(Object[] typeMappings) {
		this.typeMappings = typeMappings;
	}
	public Class[] getAllowedInterfaces() {
		return allowedInterfaces;
	}
	public void setAllowedInterfaces(Class[] exportInterfaces) {
		this.allowedInterfaces = exportInterfaces;
	}
	public String getWsdl() {
		return wsdl;
	}
	public void setWsdl(String wsdl) {
		this.wsdl = wsdl;
	}
}
