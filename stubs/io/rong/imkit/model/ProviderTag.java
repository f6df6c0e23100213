/*
 * Stand-in for RongCloud IMKit 2.x's ProviderTag: ties a message template to its content class.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on each IContainerItemProvider.MessageProvider; RongIM.registerMessageTemplate reads
 * {@link #messageContent()} to know which messages the template draws. The display flags are kept
 * as the kit declares them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showWarning() default true;

    boolean showProgress() default true;

    boolean showSummaryWithName() default true;

    boolean showReadState() default false;
}
