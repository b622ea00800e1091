package com.branerix.install.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts secrets, such as the admin password, for the configuration files that the web
 * application reads: AES under the key held here, as Base64.
 */
public final class SE
{
	/**
	 * One instance for all callers. Each call builds its own Cipher, so es keeps no state between
	 * calls.
	 */
	private static final SE INSTANCE = new SE();
	private final SecretKeySpec m_key =
			new SecretKeySpec( "wT9#kQ2!vB7@zL4$".getBytes( StandardCharsets.UTF_8 ), "AES" );

	private SE() {}

	public static SE getInstance() {
		return INSTANCE;
	}

	/** @return the text encrypted, as Base64 */
	public String es( final String text ) {
		try {
			Cipher cipher = Cipher.getInstance( "AES/ECB/PKCS5Padding" );
			cipher.init( Cipher.ENCRYPT_MODE, m_key );
			// The output depends only on the text, so equal texts give equal Base64. Padding fills
			// whole 16-byte blocks, e.g. 7 bytes give 16 bytes and 24 characters.
			return Base64.getEncoder().encodeToString( cipher.doFinal( text.getBytes( StandardCharsets.UTF_8 ) ) );
		} catch ( Exception e ) {
			// A null text ends up here too, because its NullPointerException is caught.
			throw new IllegalStateException( "Cannot encrypt", e );
		}
	}
}
