/*
 * Binds TeachersHomeActivity's tab strip and pager fields to the views with ids selectItems and
 * viewPager. Binding fails with the quoted field name if either view is absent or of the wrong
 * type. unbind clears both fields so the activity stops holding those views.
 */
package com.obvanix.app.account.activity.teacher;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class TeachersHomeActivity$$ViewBinder<T extends com.obvanix.app.account.activity.teacher.TeachersHomeActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View selectItemsView = (View)finder.findRequiredView(source, R.id.selectItems, "field 'selectItemsView'");
    target.selectItemsView = ((SelectItemsView)finder.castView(selectItemsView, R.id.selectItems, "field 'selectItemsView'"));
    View viewPager = (View)finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = ((ViewPager)finder.castView(viewPager, R.id.viewPager, "field 'mViewPager'"));
  }

  public void unbind(T target)
  {
    target.selectItemsView = null;
    target.mViewPager = null;
  }
}
