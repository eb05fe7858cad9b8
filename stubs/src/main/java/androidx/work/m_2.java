// Stand-in for WorkManager's ListenableWorker (androidx.work.ListenableWorker) and its Result, which the
// app's code uses under the shrunk names androidx.work.m_2 and m_2.a_2 (a = Result.failure(),
// b = Result.retry(), as in WorkManager's constraint-tracking worker whose helpers the app's code copies).
// a_2 is a ListenableWorker.Result that wraps the real result and hands getOutputData, equals, hashCode and
// toString on to it. WorkManager itself tells results apart by their own classes (Result.Success/Retry/
// Failure), so an a_2 handed straight to WorkManager would count as a failure.
package androidx.work;

import androidx.annotation.NonNull;

public final class m_2 {

    private m_2() {
    }

    /** ListenableWorker.Result: how a unit of work ended. */
    public static final class a_2 extends ListenableWorker.Result {

        private final ListenableWorker.Result result;

        private a_2(@NonNull ListenableWorker.Result result) {
            this.result = result;
        }

        /** ListenableWorker.Result.failure(): the work failed and will not be retried. */
        @NonNull
        public static a_2 a() {
            return new a_2(ListenableWorker.Result.failure());
        }

        /** ListenableWorker.Result.retry(): the work should be tried again later. */
        @NonNull
        public static a_2 b() {
            return new a_2(ListenableWorker.Result.retry());
        }

        @NonNull
        @Override
        public Data getOutputData() {
            return result.getOutputData();
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a_2 && result.equals(((a_2) other).result);
        }

        @Override
        public int hashCode() {
            return result.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return result.toString();
        }
    }
}
