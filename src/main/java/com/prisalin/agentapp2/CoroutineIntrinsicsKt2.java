/*
 * Builds a continuation that has not started yet. When resumed, it runs a two-argument block on a
 * receiver and reports to a completion continuation. A block that is already a
 * BaseContinuationImpl creates its own continuation. Any other block is wrapped in a two-step
 * state machine: the first resume calls the block, and a second resume delivers the block's result
 * after a suspension. The wrapper class depends on whether the completion's context is
 * EmptyCoroutineContext.
 */
package com.prisalin.agentapp2;

import kotlin.Unit;

/* package */class CoroutineIntrinsicsKt2 {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R, T> Continuation<Unit> createCoroutineUnintercepted(
            final TwoArgFunction<? super R, ? super Continuation<? super T>, ?> block,
            final R receiver, final Continuation<? super T> completion
    ) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");

        // The continuations built below complete into whatever probeCoroutineCreated returns for
        // completion, not into completion directly.
        final Continuation probeCompletion = IntrinsicsKt.probeCoroutineCreated(completion);

        Continuation result;

        if (block instanceof BaseContinuationImpl) {
            result = ((BaseContinuationImpl) block).create(receiver, probeCompletion);
        } else {
            final CoroutineContext context = probeCompletion.getContext();
            // An empty context gets the restricted wrapper, which takes only the completion; any
            // other context is passed to ContinuationImpl together with the completion.
            if (context == EmptyCoroutineContext.INSTANCE) {
                result = new RestrictedContinuationImpl(probeCompletion) {

                    private int label;

                    @Override
                    protected Object invokeSuspend(Object $result) {
                        // At label 0 the first resume rethrows a failure result, then runs the
                        // block with this continuation as its continuation, and returns what the
                        // block returns, which may signal suspension. At label 1 the block had
                        // suspended and is now resumed, so the resumed value is the final result.
                        // Any later resume throws.
                        switch (this.label) {
                            case 0:
                                this.label = 1;
                                ResultKt.throwOnFailure($result);
                                $result = ((TwoArgFunction) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, this);
                                break;
                            case 1:
                                this.label = 2;
                                ResultKt.throwOnFailure($result);
                                break;
                            default:
                                throw new IllegalStateException("This coroutine had already completed"
                                        .toString());
                        }
                        return $result;
                    }

                };
            } else {
                result = new ContinuationImpl(probeCompletion, context) {

                    private int label;

                    @Override
                    protected Object invokeSuspend(Object $result) {
                        // Same two-step state machine as the restricted wrapper above.
                        switch (this.label) {
                            case 0:
                                this.label = 1;
                                ResultKt.throwOnFailure($result);
                                $result = ((TwoArgFunction) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, this);
                                break;
                            case 1:
                                this.label = 2;
                                ResultKt.throwOnFailure($result);
                                break;
                            default:
                                throw new IllegalStateException("This coroutine had already completed"
                                        .toString());
                        }
                        return $result;
                    }

                };
            }
        }

        return result;
    }

}
