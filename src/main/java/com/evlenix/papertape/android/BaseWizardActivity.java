/*
 * Drives a step-by-step wizard over a ViewFlipper. initalizeWizard must be called first: it stores
 * the flipper, the starting index and the back-key policy, and then shows the first step.
 * mCurrentFlowSteps maps each flow position to a flipper child index, so several positions can
 * share one child. doNext validates the current step and either runs its mission or advances;
 * navigateNext calls doneFlow after the last position, and navigatePrevious finishes the activity
 * before the first.
 */
package com.evlenix.papertape.android;

import android.os.Bundle;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.activity.setting.BaseWizardStep;

import java.util.ArrayList;

public abstract class BaseWizardActivity extends BasePhotoHandlingActivity {

	private ViewFlipper mStepFlipper;
	private int[] mCurrentFlowSteps; // int 数组为步骤ID列表
	private int mCurrentFlowStepsCount;
	private boolean mBackPressedFinish = false;
	protected int mCurrentFlowIndex;

    /**
     * Child shown last; -1 means nothing is shown yet, so the first navigation always flips.
     */
    private int mLastDisplayViewIndex = -1;
    protected BaseWizardStep mCurrentWizardStep;

    /**
     * Steps whose mission was started, without duplicates, so resetStepsSuccessful can clear them.
     */
    private ArrayList<BaseWizardStep> mPassedSteps = new ArrayList<BaseWizardStep>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			this.mCurrentFlowIndex = savedInstanceState.getInt(
                    "currentFlowIndex", 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	abstract protected void doneFlow();

	protected void initalizeWizard(ViewFlipper flipper, int[] flowSteps,
			int defaultIndex, boolean backpressedFinish) {
		this.mStepFlipper = flipper;
		this.mCurrentFlowIndex = defaultIndex;
		this.mBackPressedFinish = backpressedFinish;
		this.setCurrentFlowSteps(flowSteps);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("currentFlowIndex", mCurrentFlowIndex);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void setCameraImagePath(String path) {

	}


    protected boolean canNavigateNext() {
        // With 3 steps, index 2 gives 2 < 2, false, so navigateNext calls doneFlow.
        return this.mCurrentFlowIndex < mCurrentFlowStepsCount - 1;
    }

    protected boolean canNavigatePrevious() {
        return this.mCurrentFlowIndex > 0;
    }

    private void navigateToCurrentPage(boolean fromNavigateNext) {
        // Subclasses return the step for the new index, so the index must be updated before this
        // call.
        this.mCurrentWizardStep = this.getCurrentStep();
        int nextChildIndex = mCurrentFlowSteps[this.mCurrentFlowIndex];
        // Positions that map to the same child do not re-flip. With steps {0, 2, 2}, going from
        // index 1 to 2 keeps child 2 and plays no animation, but notifyStepIn still fires below.
        if (this.mLastDisplayViewIndex!= nextChildIndex){
            this.mLastDisplayViewIndex = nextChildIndex;
            if (fromNavigateNext) {
                this.mStepFlipper.setInAnimation(this, R.anim.push_left_in);
                this.mStepFlipper.setOutAnimation(this, R.anim.push_left_out);
            } else {
                this.mStepFlipper.setInAnimation(this, R.anim.push_right_in);
                this.mStepFlipper.setOutAnimation(this, R.anim.push_right_out);
            }
            this.mStepFlipper.setDisplayedChild(this.mLastDisplayViewIndex);

        }

        if (fromNavigateNext) {
            this.mCurrentWizardStep.notifyStepIn();
        }
    }

	public void resetStepsSuccessful() {
		for (BaseWizardStep step : this.mPassedSteps) {
			step.setSuccessful(false);
		}

	}

	protected abstract BaseWizardStep getCurrentStep();

	protected int getChildViewIndex() {
		return this.mCurrentFlowSteps[this.mCurrentFlowIndex];
	}

	protected void gotoStep(int stepIndex) {
		this.mCurrentFlowIndex = stepIndex;
		this.navigateToCurrentPage(true);
	}

	protected void setCurrentFlowSteps(int[] steps) {
		this.mCurrentFlowSteps = steps;
		// A null array gives count 0 and skips navigation; canNavigateNext then tests 0 < -1 and
		// is false.
		this.mCurrentFlowStepsCount = mCurrentFlowSteps == null ? 0
				: mCurrentFlowSteps.length;
		if (steps != null)
			this.navigateToCurrentPage(true);
	}

	@Override
	public void onBackPressed() {
		// When the flag is false, back at index 0 still finishes through navigatePrevious.
		if (this.mBackPressedFinish) {
			finish();
		} else {
			navigatePrevious();
		}
	}


	@Override
	public void navigatePrevious() {
		if (canNavigatePrevious()) {
			--this.mCurrentFlowIndex;
			this.navigateToCurrentPage(false);
		} else {
			finish();
		}
	}

	@Override
	public void navigateNext() {
		if (canNavigateNext()) {
			++this.mCurrentFlowIndex;
			this.navigateToCurrentPage(true);
		} else {
			this.doneFlow();
		}
	}

	@Override
	public void doNext() {
		// An invalid step blocks everything. A step not yet successful runs its mission with this
		// activity and does not advance here; once it reports success, the next doNext moves on.
		if (this.mCurrentWizardStep.validate()) {
			if (!this.mCurrentWizardStep.getSuccessful()) {
				if (!this.mPassedSteps.contains(this.mCurrentWizardStep)){
					this.mPassedSteps.add(this.mCurrentWizardStep);
				}

				this.mCurrentWizardStep.doMission(this);

			} else {
				navigateNext();
			}
		}

	}

}
