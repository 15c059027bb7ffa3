/*
 * Method annotation kept at runtime, so reflection can read the one NotifyEvent.Type it carries.
 */
package jws.imnet.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface NotifyHandler {
	NotifyEvent.Type value();
}
