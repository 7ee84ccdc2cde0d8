/*
 * Creates a platform audio effect by class name through reflection and forwards calls to it by
 * method name. The constructor sets available only when a two-argument public constructor accepts
 * (priority, sessionId), and every method checks that flag. Failures never propagate: they return
 * -1 or false, or are swallowed.
 */
package app.audio.effect.legacy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectiveAudioEffect {
    private Class<?>  effectClass = null;
    private boolean available = false; // 反射调用是否可用
    private Object instance = null;

    public ReflectiveAudioEffect(String effectName, int priority, int sessionId) {
        Object effect;
        try {
            effectClass = Class.forName(effectName);
            Constructor<?>[] constructors = effectClass.getConstructors();
            // Each public constructor with two parameters is tried, and the last successful one
            // wins. An exception from any attempt ends the loop but keeps an instance already
            // created.
            for (int i = 0; i < constructors.length; i++) {
                Class<?>[] types = constructors[i].getParameterTypes();
                if ((types.length != 2) || (effect = effectClass.getConstructor(types).newInstance(priority, sessionId)) == null) {
                    continue;
                }
                this.instance = effect;
                this.available = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the platform setEnabled status, or -1 when no instance exists or the call fails.
     */
    public int setEnabled(boolean enabled) {
        if (!this.available) {
            return -1;
        }
        try {
            Method method = effectClass.getMethod("setEnabled", boolean.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (Integer)method.invoke(this.instance, enabled);
        } catch (Exception e) {
            return -1;
        }
    }

    public void setStrength(short strength) {
        if (this.available) {
            try {
                Method method = effectClass.getMethod("setStrength", short.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(this.instance, strength);
            } catch (Exception ignored) {
            }
        }
    }

    public boolean getEnabled() {
        if (!this.available) {
            return false;
        }
        try {
            Method method = effectClass.getMethod("getEnabled");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (Boolean)method.invoke(this.instance);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * -1 marks both "no instance" and a failed call.
     */
    public short getRoundedStrength() {
        if (!this.available) {
            return -1;
        }
        try {
            Method method = effectClass.getMethod("getRoundedStrength");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (Short)method.invoke(this.instance);
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isStrengthSupported() {
        if (!this.available) {
            return false;
        }
        try {
            Method method = effectClass.getMethod("getStrengthSupported");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (Boolean)method.invoke(this.instance);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * After release the instance and available stay as they are, so later calls still reach the
     * released object; any exception they raise is caught as above.
     */
    public void release() {
        if (this.available) {
            try {
                Method release = effectClass.getMethod("release");
                if (!release.isAccessible()) {
                    release.setAccessible(true);
                }
                release.invoke(this.instance);
            } catch (Exception ignored) {
            }
        }
    }
}
