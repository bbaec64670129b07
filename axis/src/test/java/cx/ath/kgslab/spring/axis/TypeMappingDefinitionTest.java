/*
 * Checks TypeMappingDefinition against a fresh Axis TypeMappingRegistryImpl: how the QName of a
 * mapped class is filled in when namespace or local name is null or empty, which encoding styles
 * receive the mapping, which serializer factories apply when a class is registered twice, and
 * which forms the static registerTypeMapping accepts. The register helper replaces the registry on
 * each call, so every assertion sees a single registration.
 */
package cx.ath.kgslab.spring.axis;

import static org.junit.Assert.*;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistryImpl;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.MapDeserializerFactory;
import org.apache.axis.encoding.ser.MapSerializerFactory;
import org.junit.Test;

public class TypeMappingDefinitionTest {
	public static class Bean { }

	private static final QName FROM_CLASS =
		new QName("http://axis.spring.kgslab.ath.cx", "TypeMappingDefinitionTest$Bean");
	/**
	 * Replaced by register and by the loop below; mapping always reads whichever registry is
	 * current.
	 */
	private TypeMappingRegistryImpl regs = new TypeMappingRegistryImpl();

	private TypeMapping mapping(String encodingStyle) {
		return (TypeMapping) regs.getTypeMapping(encodingStyle);
	}

	private TypeMappingDefinition definition(String namespace, String localName, String encodingStyle) {
		TypeMappingDefinition definition = new TypeMappingDefinition();
		definition.setType(Bean.class);
		definition.setNamespace(namespace);
		definition.setLocalName(localName);
		definition.setEncodingStyle(encodingStyle);
		return definition;
	}

	/**
	 * Returns null when nothing was registered for Bean under the default SOAP encoding.
	 */
	private QName register(String namespace, String localName, String encodingStyle) {
		regs = new TypeMappingRegistryImpl();
		definition(namespace, localName, encodingStyle).registerTypeMapping(regs);
		return mapping(Constants.URI_DEFAULT_SOAP_ENC).getTypeQName(Bean.class);
	}

	@Test
	public void qnameTakesMissingPartsFromTheClass() {
		assertEquals(new QName("urn:a", "A"), register("urn:a", "A", null));
		// Null and empty strings both count as missing, as this line and the next two show.
		assertEquals(new QName("urn:a", FROM_CLASS.getLocalPart()), register("urn:a", "", null));
		assertEquals(new QName(FROM_CLASS.getNamespaceURI(), "A"), register(null, "A", null));
		assertEquals(FROM_CLASS, register("", null, null));
	}

	@Test
	public void onlySoapEncodingStylesAreKept() {
		// An empty or non-SOAP encoding style still puts the mapping under the default SOAP
		// encoding.
		assertEquals(FROM_CLASS, register(null, null, ""));
		assertEquals(FROM_CLASS, register(null, null, "urn:other"));
		// With SOAP 1.2 encoding the mapping goes only there; the next line reads the same
		// registry left by this call.
		assertNull(register(null, null, Constants.URI_SOAP12_ENC));
		assertEquals(FROM_CLASS, mapping(Constants.URI_SOAP12_ENC).getTypeQName(Bean.class));
	}

	@Test
	public void givenFactoriesReplaceTheBeanOnesOnTheFirstRegistrationOnly() {
		// This first registration goes into the registry the field created for this test, so it is
		// still empty.
		TypeMappingDefinition map = definition(null, null, null);
		map.setSeralizerClass(MapSerializerFactory.class);
		map.setDeserializerClass(MapDeserializerFactory.class);
		map.registerTypeMapping(regs);
		assertTrue(mapping(Constants.URI_DEFAULT_SOAP_ENC).getSerializer(Bean.class) instanceof MapSerializerFactory);
		// Deserializers are looked up by QName, serializers by class.
		assertTrue(mapping(Constants.URI_DEFAULT_SOAP_ENC).getDeserializer(FROM_CLASS) instanceof MapDeserializerFactory);

		// Bean is now already mapped with the bean factories, so registering the definition again
		// leaves them in place.
		register(null, null, null);
		map.registerTypeMapping(regs);
		assertTrue(mapping(Constants.URI_DEFAULT_SOAP_ENC).getSerializer(Bean.class) instanceof BeanSerializerFactory);
	}

	@Test
	public void staticRegistrationTakesEveryForm() throws Exception {
		// The four accepted forms: a definition, a Class, a class name, and an instance whose
		// class is used.
		for (Object form : new Object[] { definition(null, null, null), Bean.class, Bean.class.getName(), new Bean() }) {
			regs = new TypeMappingRegistryImpl();
			TypeMappingDefinition.registerTypeMapping(regs, form);
			assertEquals(FROM_CLASS, mapping(Constants.URI_DEFAULT_SOAP_ENC).getTypeQName(Bean.class));
		}
	}
}
