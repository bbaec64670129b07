/*
 * Axis RPC provider that obtains the service object from a Spring application context instead of
 * instantiating a class. The context and bean name come from the deployed service's options, and
 * an AxisExporter bean is unwrapped to its target bean.
 */
package cx.ath.kgslab.spring.axis.server;

import org.apache.axis.MessageContext;
import org.apache.axis.providers.java.RPCProvider;
import org.springframework.context.ApplicationContext;

public class SpringRPCProvider extends RPCProvider {
	public static final String OPTION_APPLICATION_CONTEXT = "applicationContext";
	public static final String OPTION_COMPONENT_NAME = "componentName";

	protected Object makeNewServiceObject(MessageContext msgContext,
			String className) {
		ApplicationContext webApplicationContext = (ApplicationContext) msgContext
				.getService().getOption(OPTION_APPLICATION_CONTEXT);
		String componentName = (String) msgContext.getService().getOption(
				OPTION_COMPONENT_NAME);
		Object bean = webApplicationContext.getBean(componentName);
		
		if (bean instanceof AxisExporter) {
			return ((AxisExporter)bean).getBean();
		} else {
			return bean;
		}
	}
}
