/*
 * Drives a selection gesture on one row that has two targets. Positions below the threshold act on
 * the row's check box; the others act on the whole row. onPress applies the shared state
 * attributes to the target's background, onRelease applies an empty state array, and both always
 * return true. onCancel and onFinish reset the row background state; onFinish also invalidates the
 * row so it redraws.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.lantemex.agent.k.LanteMexProfile;

public class ProfileHeaderTouchListener
  implements PinnedHeaderTouchListener
{
  final CheckBox checkBox;
  final View rowView;
  final LanteMexProfile profile;
  final int threshold;
  
  public ProfileHeaderTouchListener(LanteMexProfile profile, int threshold, CheckBox checkBox, View rowView)
  {
    this.profile = profile;
    this.threshold = threshold;
    this.checkBox = checkBox;
    this.rowView = rowView;
  }
  
  @Override
  public boolean onPress(int x)
  {
    if (x < this.threshold) {
      this.checkBox.getBackground().setState(LanteMexProfile.getStateAttrs());
    } else {
      this.rowView.getBackground().setState(LanteMexProfile.getStateAttrs());
    }
    return true;
  }
  
  @Override
  public boolean onRelease(int x)
  {
    // Positions below the threshold toggle the check box, the rest click the row
    if (x < this.threshold)
    {
      this.checkBox.getBackground().setState(LanteMexProfile.getEmptyIntArray());
      this.checkBox.setChecked(!this.checkBox.isChecked());
      String tag = (String)this.checkBox.getTag();
      // Stores 1 for checked and 0 for unchecked under the box's tag. This is the same selector
      // map the pinned group header reads to set its own check box.
      LanteMexProfile.getSelector().put(tag, this.checkBox.isChecked() ? 1 : 0);
    }
    else
    {
      this.rowView.performClick();
      this.rowView.getBackground().setState(LanteMexProfile.getEmptyIntArray());
    }
    return true;
  }
  
  @Override
  public void onCancel()
  {
    this.rowView.getBackground().setState(LanteMexProfile.getEmptyIntArray());
  }
  
  @Override
  public void onFinish()
  {
    this.rowView.getBackground().setState(LanteMexProfile.getEmptyIntArray());
    this.rowView.invalidate();
  }
}
