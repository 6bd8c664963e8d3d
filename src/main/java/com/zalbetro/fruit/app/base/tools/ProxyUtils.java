/*
 * Creates one dynamic IHttpService in which each interface method becomes an asynchronous POST.
 * The method's @HttpRequest annotation supplies the base URL, the parameter names, the result
 * class and a refresh method name, and the method name is appended to the URL. The call returns at
 * once, and the response goes to an HttpResponseHandler built around the caller's first argument.
 */
package com.zalbetro.fruit.app.base.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalbetro.fruit.app.service.http.HttpRequest;
import com.zalbetro.fruit.app.service.http.HttpResponseHandler;
import com.zalbetro.fruit.app.service.http.IHttpService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 类说明 按IHttpService上的@HttpRequest发起POST请求
 */
public class ProxyUtils {

	/**
	 * A single client shared by every proxied call.
	 */
	private static final AsyncHttpClient httpClient = new AsyncHttpClient();

	// The library holds a handler only weakly until its callbacks run: kept here until it finishes.
	private static final Set<HttpResponseHandler> pending = Collections.synchronizedSet(new HashSet<HttpResponseHandler>());

	/**
	 * Built once when the class loads, so getHttpProxy always returns this same instance.
	 */
	private static final IHttpService httpProxy = (IHttpService) Proxy.newProxyInstance(
			IHttpService.class.getClassLoader(), new Class<?>[] { IHttpService.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					// request would be null for an unannotated method, so each IHttpService method
					// needs @HttpRequest.
					HttpRequest request = method.getAnnotation(HttpRequest.class);
					RequestParams params = new RequestParams();
					String[] arguments = request.arguments();
					// args[0]是回调对象，其后依次对应arguments
					for (int i = 0; i < arguments.length; i++) {
						// Name i takes argument i+1. For example, arguments {"mallId","page"} with
						// a call (cb, "m1", 2) posts mallId=m1 and page=2. There must be at least
						// arguments.length + 1 call arguments.
						Object value = args[i + 1];
						params.put(arguments[i], value == null ? null : String.valueOf(value));
					}
					HttpResponseHandler handler = new HttpResponseHandler(args[0], request.resultClass(), request.refreshMethod()) {
						@Override
						public void onFinish() {
							super.onFinish();
							pending.remove(this);
						}
					};
					// Added before post so the handler is held before any callback runs. Its
					// onFinish override removes it again.
					pending.add(handler);
					// The URL is the base plus the method name, e.g. base ".../api/" and method
					// login give ".../api/login".
					httpClient.post(request.baseURL() + method.getName(), params, handler);
					// The proxy returns null, so IHttpService methods need a void or object return
					// type.
					return null;
				}
			});

	private ProxyUtils() {
	}

	public static IHttpService getHttpProxy() {
		return httpProxy;
	}
}
