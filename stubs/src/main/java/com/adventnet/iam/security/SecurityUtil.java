// Stands in for the hosting platform's security utilities: an XML parser safe against external
// entities, and the signature this service attaches to its calls to other internal services.
package com.adventnet.iam.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SecurityUtil
{
	/**
	 * The key from the system property workengine.iam.signkey, else one made for this run.
	 */
	private static final byte[] SIGN_KEY = signKey();

	private static byte[] signKey()
	{
		String key = System.getProperty("workengine.iam.signkey");
		if (key != null)
		{
			return key.getBytes(StandardCharsets.UTF_8);
		}
		byte[] random = new byte[32];
		new SecureRandom().nextBytes(random);
		return random;
	}

	/**
	 * A namespace-aware parser that refuses DOCTYPE declarations and never reads external
	 * entities, schemas or stylesheets.
	 */
	public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder();
	}

	/**
	 * "time-signature": the current time in seconds and the Base64 HMAC-SHA256 of
	 * "service:time" under the host's key.
	 */
	public static String sign() throws Exception
	{
		String service = System.getProperty("workengine.service.name", "WorkEngine");
		long time = System.currentTimeMillis() / 1000L;
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
		byte[] signature = mac.doFinal((service + ":" + time).getBytes(StandardCharsets.UTF_8));
		return time + "-" + Base64.getUrlEncoder().withoutPadding().encodeToString(signature);
	}
}
