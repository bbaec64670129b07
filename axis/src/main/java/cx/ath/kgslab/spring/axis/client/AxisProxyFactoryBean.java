/*
 * Spring factory bean that exposes a singleton proxy of the configured service interface, with
 * calls routed through this object as the interceptor; the interface must be set before the proxy
 * is requested.
 */
package cx.ath.kgslab.spring.axis.client;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.FactoryBean;

public class AxisProxyFactoryBean extends AxisInvocationInterceptor implements FactoryBean{
	private Class serviceInterface = null;

	public void setServiceInterface(Class serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	@Override
	public Object getObject() throws Exception {
		return ProxyFactory.getProxy(serviceInterface, this);
	}

	@Override
	public Class getObjectType() {
		return serviceInterface;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
