/*
 * Registers a Java type with an Axis type mapping registry under an XML qualified name, using bean
 * serializer and deserializer factories unless others are set. The instance method fills in any
 * unset namespace or local name from the class name and picks the SOAP encoding style. It
 * registers only if that type and name pair is not already known. The static overload turns a
 * definition, a Class, a class name string or any other object into a definition and passes it to
 * the instance method.
 */
package cx.ath.kgslab.spring.axis;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.utils.ClassUtils;
import org.apache.axis.wsdl.fromJava.Namespaces;

public class TypeMappingDefinition {
	private Class type = null;
	private String localName = null;
	private String namespace = null;
	private Class seralizerClass = null;
	private Class deserializerClass = null;

	/**
	 * Bean factory classes are loaded by name on first need and then shared by every instance.
	 */
	private static Class beanSerializerFactoryClass = null;
	private static Class beanDeserializerFactoryClass = null;

	private String encodingStyle = null;
	public TypeMappingDefinition() { }
	public String getEncodingStyle() {
		return encodingStyle;
	}
	public void setEncodingStyle(String encodingStyle) {
		this.encodingStyle = encodingStyle;
	}
	public Class getType() {
		return type;
	}
	public void setType(Class beanClass) {
		this.type = beanClass;
	}
	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	public String getLocalName() {
		return localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	public Class getDeserializerClass() {
		return deserializerClass;
	}
	public void setDeserializerClass(Class deserializerClass) {
		this.deserializerClass = deserializerClass;
	}
	public Class getSeralizerClass() {
		return seralizerClass;
	}
	public void setSeralizerClass(Class seralizerClass) {
		this.seralizerClass = seralizerClass;
	}

	public void registerTypeMapping(TypeMappingRegistry regs) {
		Class type = getType();
		QName qname = null;

		// Null and empty strings both count as unset, so either part falls back to a value derived
		// from the class; for example, type com.example.Foo with only a namespace set gives local
		// name Foo.
		boolean isSetNSURI = namespace != null && namespace.length() > 0;
		boolean isSetQNAME = localName != null && localName.length() > 0;

		// parts that are not set are derived from the class name
		if (isSetNSURI && isSetQNAME) {
			qname = new QName(namespace, localName);
		} else if (isSetNSURI) {
			qname = new QName(namespace, getLocalNameFromClass(type));
		} else if (isSetQNAME) {
			qname = new QName(getNamespaceFromClass(type), localName);
		} else {
			qname = getQNameFromClass(type);
		}
		String encstyle = null;
		// A style is kept only if Axis recognises it as a SOAP encoding URI; anything else,
		// including null or empty, falls back to the default SOAP encoding.
		if (encodingStyle != null && encodingStyle.length() > 0 && Constants.isSOAP_ENC(encodingStyle)) {
			encstyle = encodingStyle;
		} else {
			encstyle = Constants.URI_DEFAULT_SOAP_ENC;
		}

		TypeMapping mapping = regs.getOrMakeTypeMapping(encstyle);
		// Registering the same type and name a second time does nothing.
		if (!mapping.isRegistered(type, qname)) {
			Class serializer = getSeralizerClass();
			if (serializer == null) {
				if (beanSerializerFactoryClass == null) {
					try {
						beanSerializerFactoryClass =
							Class.forName("org.apache.axis.encoding.ser.BeanSerializerFactory");
					} catch (ClassNotFoundException e) {
						// A missing Axis bean factory class is rethrown as an error rather than a
						// checked exception.
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				serializer = beanSerializerFactoryClass;
			}
			Class deserializer = getDeserializerClass();
			if (deserializer == null) {
				if (beanDeserializerFactoryClass == null) {
					try {
						beanDeserializerFactoryClass =
							Class.forName("org.apache.axis.encoding.ser.BeanDeserializerFactory");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				deserializer = beanDeserializerFactoryClass;
			}
			mapping.register(type, qname,
					BaseSerializerFactory.createFactory(serializer, type, qname),
					BaseDeserializerFactory.createFactory(deserializer, type, qname));
		}
	}

    private static String getNamespaceFromClass(Class type) {
        return Namespaces.makeNamespace(type.getName());
    }

    private static QName getQNameFromClass(Class type) {
        return new QName(getNamespaceFromClass(type), getLocalNameFromClass(type));
    }

    private static String getLocalNameFromClass(Class type) {
        String name = type.getName();
        // With no dot, lastIndexOf gives -1 and the whole name is kept; a nested class such as
        // a.b.Outer$Inner yields Outer$Inner.
        return name.substring(name.lastIndexOf('.') + 1);
    }

	/**
	 * Any object that is not a definition, Class or String is mapped by its runtime class; a
	 * String is loaded as a class name and may throw ClassNotFoundException.
	 */
	public static void registerTypeMapping(TypeMappingRegistry regs,
			Object mapping) throws ClassNotFoundException {
		TypeMappingDefinition typemapping = null;
		if (mapping instanceof TypeMappingDefinition) {
			typemapping = (TypeMappingDefinition)mapping;
		} else {
			if (mapping instanceof Class) {
				typemapping = new TypeMappingDefinition();
				typemapping.setType((Class)mapping);
			} else if (mapping instanceof String) {
				typemapping = new TypeMappingDefinition();
				typemapping.setType(ClassUtils.forName((String)mapping));
			} else {
				typemapping = new TypeMappingDefinition();
				typemapping.setType(mapping.getClass());
			}
		}
		typemapping.registerTypeMapping(regs);
	}
}
