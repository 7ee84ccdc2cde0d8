/*
 * Wraps the platform's default X509 trust manager. For a server chain, each certificate's validity
 * period is checked first, but expired or not-yet-valid certificates are only logged. The chain
 * then goes to the default manager, whose rejection is logged and rethrown. Client chains are
 * accepted with no check.
 */
package app.network.security;

import android.annotation.SuppressLint;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** 证书有效期检验管理器 */
public class CertValidityTrustManager implements X509TrustManager {

  private static final String TAG = CertValidityTrustManager.class.getSimpleName();

  /**
   * Resolved once per instance at construction, so creating this class throws
   * IllegalStateException when no default manager exists.
   */
  private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

  private static X509TrustManager findDefaultTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trust store.
      factory.init((KeyStore) null);
      for (TrustManager trustManager : factory.getTrustManagers()) {
        if (trustManager instanceof X509TrustManager) {
          return (X509TrustManager) trustManager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("No default X509TrustManager", e);
    }
    // Reached when the factory offers no X509TrustManager at all.
    throw new IllegalStateException("No default X509TrustManager");
  }

  /**
   * The empty body means no client chain is ever rejected.
   */
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    // 默认不支持 client 配置
  }

  @SuppressLint("使用KGLog打印日志")
  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
          throws CertificateException {
    // A null chain skips the validity loop and is left to the default manager.
    if (chain != null) {
      // 检验证书有效期
      for (X509Certificate certificate : chain) {
        try {
          certificate.checkValidity();
        } catch (CertificateExpiredException e) {
          // Logged only and not rethrown, so an expired certificate alone does not fail this
          // check.
          Log.w(TAG, "checkServerTrusted: CertificateExpiredException:" + e.getLocalizedMessage());
        } catch (CertificateNotYetValidException e) {
          Log.w(TAG, "checkServerTrusted: CertificateNotYetValidException:" + e.getLocalizedMessage());
        }
      }
    }
    try {
      // The actual trust decision rests here; its exception is rethrown after logging.
      defaultTrustManager.checkServerTrusted(chain, authType);
    } catch (CertificateException e) {
      Log.w(TAG, "Throw checkServerTrusted: " + e.getLocalizedMessage());
      throw e;
    }
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return defaultTrustManager.getAcceptedIssuers();
  }
}
