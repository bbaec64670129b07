/*
 * At servlet start, after the standard Axis setup, finds every AxisExporter bean in the required
 * Spring web application context and turns each into a SOAPService driven by a SpringRPCProvider.
 * The context, bean name, runtime class of the exported bean, allowed method list and any type
 * mappings go onto the service before it is deployed into the engine's WSDD deployment. Any
 * exception while deploying aborts servlet init as a ServletException.
 */
package cx.ath.kgslab.spring.axis.server;

import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.MessageContext;
import org.apache.axis.WSDDEngineConfiguration;
import org.apache.axis.deployment.wsdd.WSDDService;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.transport.http.AxisServlet;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import cx.ath.kgslab.spring.axis.TypeMappingDefinition;

/**
 * Deploys each AxisExporter bean of the web application context as a service named after the
 * bean, served by a SpringRPCProvider.
 */
public class SpringAxisServlet extends AxisServlet {
	public void init() throws ServletException {
		// The standard Axis servlet setup runs first, before the engine is fetched and services
		// are deployed into it.
		super.init();
		// Fails init with an IllegalStateException when no root web application context has been
		// started.
		ApplicationContext context =
			WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		try {
			AxisEngine engine = getEngine();
			for (String name : context.getBeanNamesForType(AxisExporter.class)) {
				AxisExporter exporter = (AxisExporter) context.getBean(name);
				WSDDService deployed = new WSDDService();
				// The service QName is the bare bean name with no namespace, so the service is
				// addressed by the bean name.
				deployed.setQName(new QName(name));
				ServiceDesc desc = deployed.getServiceDesc();
				desc.setName(name);
				desc.setWSDLFile(exporter.getWsdl());
				SOAPService service = new SOAPService(new SpringRPCProvider());
				service.setServiceDescription(desc);
				service.setOption(SpringRPCProvider.OPTION_APPLICATION_CONTEXT, context);
				service.setOption(SpringRPCProvider.OPTION_COMPONENT_NAME, name);
				// getClass gives the runtime class, so a proxied bean yields the proxy's class
				// name.
				service.setOption("className", exporter.getBean().getClass().getName());
				service.setOption("allowedMethods", getAllowedMethods(exporter));
				// Null type mappings are skipped; each entry may fail with ClassNotFoundException,
				// which the catch below wraps.
				if (exporter.getTypeMappings() != null) {
					for (Object typeMapping : exporter.getTypeMappings()) {
						TypeMappingDefinition.registerTypeMapping(service.getTypeMappingRegistry(), typeMapping);
					}
				}
				deployed.setCachedService(service);
				((WSDDEngineConfiguration) engine.getConfig()).getDeployment().deployService(deployed);
				service.setEngine(engine);
				// initialised now, or the first service listing leaves its operations empty
				service.getInitializedServiceDesc(new MessageContext(engine));
			}
		} catch (Exception e) {
			// Deployment stops at the first failing exporter; services deployed before it stay in
			// the engine.
			throw new ServletException(e);
		}
	}

	/**
	 * The exporter's method names and those of its interfaces, or all methods where neither is set.
	 */
	private static String getAllowedMethods(AxisExporter exporter) {
		// Collects names separated by spaces, e.g. allowed methods {"a"} plus an interface
		// declaring test gives "a test ". Overloads and repeated names are appended again each
		// time.
		StringBuffer names = new StringBuffer();
		if (exporter.getAllowedMethods() != null) {
			for (String method : exporter.getAllowedMethods()) {
				names.append(method).append(' ');
			}
		}
		if (exporter.getAllowedInterfaces() != null) {
			for (Class type : exporter.getAllowedInterfaces()) {
				// getMethods includes the public methods inherited from superinterfaces.
				for (Method method : type.getMethods()) {
					names.append(method.getName()).append(' ');
				}
			}
		}
		// "*" when both lists are null or contribute no names.
		return names.length() > 0 ? names.toString() : "*";
	}
}
