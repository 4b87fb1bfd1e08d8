/*
 * Enables Spring @Async and supplies the executors it can use: a default executor that starts a
 * new thread per task, plus two named thread pools sized by the
 * schedule.threadPoolAsyncTaskExecutor.thread.size property. Exceptions thrown by void async
 * methods are logged by the inner handler.
 */
package cn.gallatec.xyyf.configuration;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 方法驱动的异步配置类<br>
 * 1、@Async可异步地执行方法，也就是说调用者会在调用时立即返回，而被调用方法的实际执行是交给Spring的task子执行的
 *
 *
 */
@Configuration
@EnableAsync
public class AsyncConfig implements AsyncConfigurer {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Both pools use this size. The property must exist and be positive, or startup fails.
     */
    @Value("${schedule.threadPoolAsyncTaskExecutor.thread.size}")
    private Integer threadSize;


    /**
     * 为了更细粒度的控制异步方法的执行，最好为异步方法指定Executor
     * 闭合的线程池设置：使用Bean注解，返回 ThreadPoolExecutor
     * @return
     */
    @Bean(name = "threadPoolAsyncTaskExecutor")
    public ExecutorService threadPoolAsyncTaskExecutor() {
        // This pool is used only by @Async("threadPoolAsyncTaskExecutor") or by injecting it by
        // name. It keeps threadSize threads, and extra tasks wait in an unbounded queue.
        ExecutorService executor = Executors.newFixedThreadPool(threadSize);
        return executor;
    }

    /**
     * 为了更细粒度的控制异步方法的执行，最好为异步方法指定Executor
     * 闭合的线程池设置：使用Bean注解，返回 ThreadPoolExecutor
     * @return
     */
    @Bean(name = "scheduledExecutorService")
    public ScheduledExecutorService threadPoolAsyncScheduleExecutor() {
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(threadSize);
        return scheduledExecutorService;
    }


    /**
     * 默认的异步执行器，每个任务使用新线程执行
     */
    @Override
    public Executor getAsyncExecutor() {
        // Used for @Async methods that name no executor. Because each task gets a new thread,
        // there is no pooling or queueing.
        return new SimpleAsyncTaskExecutor();
    }


    @Override
    public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
        return new CustomAsyncExceptionHandler();
    }

    /**
     * An inner class, so it can reach the outer logger. It logs the exception message, the method
     * name, then each argument on its own line.
     */
    class CustomAsyncExceptionHandler implements AsyncUncaughtExceptionHandler {

        @Override
        public void handleUncaughtException(final Throwable throwable, final Method method, final Object... obj) {
            logger.error("Exception message - " + throwable.getMessage());
            logger.error("Method name - " + method.getName());
            for (final Object param : obj) {
                logger.error("Param - " + param);
            }
        }
    }
}
