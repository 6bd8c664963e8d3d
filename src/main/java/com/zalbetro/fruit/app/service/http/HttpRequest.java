/*
 * Runtime-visible method annotation that describes one server call: the base URL (with a default),
 * the names of the request parameters, the name of the callback to run with the result, and the
 * class the JSON result is converted into.
 */
package com.zalbetro.fruit.app.service.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpRequest {

    /**
     * 请求的baseURL
     */
    String baseURL() default "https://fruit-admin.example:8088/";

    /**
     * 请求的参数列表
     */
    String[] arguments();

    /**
     * 刷新的方法
     */
    String refreshMethod();

    /**
     * json转bean类对应的Class
     */
    Class<?> resultClass();
}
