/*
 * Tests one value with a suspending predicate and returns a Boolean; the value of variant picks
 * the check. invoke casts the argument to the type that variant expects. create then copies the
 * value into a fresh instance with the same variant, and invokeSuspend on that instance runs the
 * check without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package state.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import phase.Phase
import result.Failure
import result.Result

/** Suspending predicate over a single value; [variant] selects which check is applied. */
class StateCheckLambda(arity: Int, completion: Continuation<Any?>?, @JvmField val variant: Int) :
    SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {

    /**
     * Only create sets this; invokeSuspend reads it, so it must be set before that call.
     */
    @JvmField
    var input: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = StateCheckLambda(2, completion as Continuation<Any?>, variant)
        lambda.input = value
        return lambda as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        val value: Any? = when (variant) {
            // Variants 0 to 3 take an Event, 4 a Result, and any other number a Phase; an argument
            // of the wrong type throws ClassCastException here.
            0, 1, 2, 3 -> p1 as Event
            4 -> p1 as Result
            else -> p1 as Phase
        }
        // The check runs on the new copy, so this instance's input stays unchanged.
        return (create(value, p2) as StateCheckLambda).invokeSuspend(kotlin.Result.success(Unit))
    }

    public override fun invokeSuspend(result: kotlin.Result<Any?>): Any? = when (variant) {
        0 -> {
            result.throwOnFailure()
            val b1 = input as Event
            b1 is Loading || b1 is Ready
        }
        1 -> {
            result.throwOnFailure()
            (input as Event) is Ready
        }
        2 -> {
            result.throwOnFailure()
            !((input as Event) is Closed)
        }
        // Variant 2 tests the type, while this branch compares for inequality with Closed.
        3 -> {
            result.throwOnFailure()
            (input as Event) != Closed
        }
        4 -> {
            result.throwOnFailure()
            !((input as Result) is Failure)
        }
        else -> {
            // Here the cast comes before throwOnFailure, so an input of the wrong type throws
            // before a failed result is rethrown.
            val b1 = input as Phase
            result.throwOnFailure()
            // For example, Phase.START gives false and any other phase gives true.
            b1 != Phase.START
        }
    }
}
