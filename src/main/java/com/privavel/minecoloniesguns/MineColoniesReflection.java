/*
 * Reads a citizen's colony job through reflective no-argument calls and sorts it into guard,
 * gunner, builder, farmer and forester flags by substrings of the job's lowercased class name. The
 * invoke overloads look up public methods through a cache keyed by class, method name and
 * parameter types. Any reflective or runtime failure becomes null, which jobName turns into an
 * empty Optional and the flag checks into all-false flags. Classification results are cached per
 * job class name, so the substring tests run once per class.
 */
package com.privavel.minecoloniesguns;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import net.minecraft.world.entity.LivingEntity;

final class MineColoniesReflection {
    /**
     * Key is "className#method(paramType,...)" as built in method(); the value is the resolved
     * public method.
     */
    private static final ConcurrentMap<String, Optional<Method>> METHOD_CACHE = new ConcurrentHashMap<>();
    /**
     * Maps a lowercased fully qualified job class name to its computed flags.
     */
    private static final ConcurrentMap<String, JobFlags> JOB_FLAGS_CACHE = new ConcurrentHashMap<>();

    private MineColoniesReflection() {}

    /**
     * Chains getCitizenJobHandler then getColonyJob on the entity. The result is empty when either
     * call fails or returns null, for example for a citizen without a job or for a non-citizen
     * entity.
     */
    static Optional<String> jobName(LivingEntity entity) {
        return Optional.ofNullable(invoke(entity, "getCitizenJobHandler"))
                .flatMap(handler -> Optional.ofNullable(invoke(handler, "getColonyJob")))
                .map(job -> job.getClass().getName().toLowerCase(Locale.ROOT));
    }

    /**
     * Each flag check below returns false whenever jobName is empty.
     */
    static boolean isGuardJob(LivingEntity entity) {
        return jobFlags(entity).isGuard;
    }

    static boolean isGunnerJob(LivingEntity entity) {
        return jobFlags(entity).isGunner;
    }

    static boolean isBuilderLikeJob(LivingEntity entity) {
        return jobFlags(entity).isBuilder;
    }

    static boolean isFarmerLikeJob(LivingEntity entity) {
        return jobFlags(entity).isFarmer;
    }

    static boolean isForesterLikeJob(LivingEntity entity) {
        return jobFlags(entity).isForester;
    }

    /**
     * A null target, a missing method or an exception thrown by the invoked method all end in the
     * catch and yield null. Callers cannot tell a failure from a method that really returned null.
     */
    static Object invoke(Object target, String methodName) {
        try {
            Method method = method(target.getClass(), methodName);
            return method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * The declared parameter type must match the method signature exactly (for example int.class,
     * not Integer.class), because getMethod does no widening.
     */
    static Object invoke(Object target, String methodName, Class<?> parameterType, Object argument) {
        try {
            Method method = method(target.getClass(), methodName, parameterType);
            return method.invoke(target, argument);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    static Object invoke(Object target, String methodName, Class<?> typeA, Object argA, Class<?> typeB, Object argB, Class<?> typeC, Object argC) {
        try {
            Method method = method(target.getClass(), methodName, typeA, typeB, typeC);
            return method.invoke(target, argA, argB, argC);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    static Object invoke(Object target, String methodName, Class<?> typeA, Object argA, Class<?> typeB, Object argB, Class<?> typeC, Object argC, Class<?> typeD, Object argD) {
        try {
            Method method = method(target.getClass(), methodName, typeA, typeB, typeC, typeD);
            return method.invoke(target, argA, argB, argC, argD);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Returns null for any non-Number result, including a failed call. A Long or Double is
     * narrowed through intValue().
     */
    static Integer invokeInt(Object target, String methodName) {
        Object value = invoke(target, methodName);
        return value instanceof Number number ? number.intValue() : null;
    }

    /**
     * These wrappers express the same null-on-failure contract as an Optional.
     */
    private static Optional<Object> call(Object target, String methodName) {
        return Optional.ofNullable(invoke(target, methodName));
    }

    private static Optional<Object> call(Object target, String methodName, Class<?> parameterType, Object argument) {
        return Optional.ofNullable(invoke(target, methodName, parameterType, argument));
    }

    private static Optional<Object> call(Object target, String methodName, Class<?> typeA, Object argA, Class<?> typeB, Object argB, Class<?> typeC, Object argC) {
        return Optional.ofNullable(invoke(target, methodName, typeA, argA, typeB, argB, typeC, argC));
    }

    private static Optional<Integer> callInt(Object target, String methodName) {
        return Optional.ofNullable(invokeInt(target, methodName));
    }

    /**
     * Example key for getStackInSlot on a class Inv taking an int: "Inv#getStackInSlot(int)".
     * Overloads differ only by the parameter list, so each one gets its own entry.
     */
    private static Method method(Class<?> targetClass, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        String key = targetClass.getName()
                + "#"
                + methodName
                + "("
                + Arrays.stream(parameterTypes).map(Class::getName).collect(Collectors.joining(","))
                + ")";
        Optional<Method> cached = METHOD_CACHE.get(key);
        if (cached != null) {
            Method method = cached.orElseThrow(NoSuchMethodException::new);
            method.setAccessible(true);
            return method;
        }
        // getMethod finds only public methods, inherited ones included. If it throws, nothing is
        // cached and the lookup is retried on the next call.
        Method method = targetClass.getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        METHOD_CACHE.put(key, Optional.of(method));
        return method;
    }

    /**
     * computeIfAbsent on the concurrent map classifies each job class at most once, even under
     * concurrent callers.
     */
    private static JobFlags jobFlags(LivingEntity entity) {
        return jobName(entity)
                .map(className -> JOB_FLAGS_CACHE.computeIfAbsent(className, MineColoniesReflection::classifyJob))
                .orElse(JobFlags.NONE);
    }

    /**
     * Substrings are tested against the whole qualified name, package segments included. A class
     * name containing "jobgunner" sets both isGuard (via "gunner") and isGunner. One containing
     * "minerguard" sets both isGuard and isBuilder.
     */
    private static JobFlags classifyJob(String jobClassName) {
        String job = jobClassName.toLowerCase(Locale.ROOT);
        return new JobFlags(
                job.contains("guard") || job.contains("gunner") || job.contains("ranger") || job.contains("marksman") || job.contains("archer") || job.contains("knight") || job.contains("combat"),
                job.contains("gunner") || job.contains("jobgunner"),
                job.contains("builder") || job.contains("repair") || job.contains("upgrade") || job.contains("miner") || job.contains("digger"),
                job.contains("farmer") || job.contains("field"),
                job.contains("forester") || job.contains("lumber") || job.contains("wood")
        );
    }

    /**
     * NONE is the shared result for entities whose job cannot be read.
     */
    private record JobFlags(boolean isGuard, boolean isGunner, boolean isBuilder, boolean isFarmer, boolean isForester) {
        private static final JobFlags NONE = new JobFlags(false, false, false, false, false);
    }
}
