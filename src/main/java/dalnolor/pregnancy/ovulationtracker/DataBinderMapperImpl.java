package dalnolor.pregnancy.ovulationtracker;

import app.text.StringDecoder;

import app.databinding.AskConceiveBindingImpl;
import app.databinding.CanHelpDescBindingImpl;
import app.databinding.CanHelpGuidelineBindingImpl;
import app.databinding.GuideDateBindingImpl;
import databinding.ItemBindingImpl;
import app.databinding.MagicProgressBindingImpl;
import app.databinding.ToolbarRecyclerBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   private static final SparseIntArray layoutIds = new SparseIntArray(7);

   static {
      layoutIds.put(R.layout.ask_conceive, 1);
      layoutIds.put(R.layout.can_help_desc, 2);
      layoutIds.put(R.layout.guide_date, 3);
      layoutIds.put(R.layout.item_data, 4);
      layoutIds.put(R.layout.magic_progress, 5);
      layoutIds.put(R.layout.toolbar_recycler, 6);
      layoutIds.put(R.layout.can_help_guideline, 7);
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> mappers = new ArrayList<>(1);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return mappers;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      int localizedLayoutId = layoutIds.get(layoutId);
      if (localizedLayoutId > 0) {
         Object tag = view.getTag();
         if (tag == null) {
            throw new RuntimeException(StringDecoder.decode("", ""));
         }

         switch (localizedLayoutId) {
            case 1:
               if (!StringDecoder.decode("", "").equals(tag)) {
                  throw new IllegalArgumentException(StringDecoder.decode("",
                        "") + tag);
               }
               return new AskConceiveBindingImpl(component, view);
            case 2:
               if (!StringDecoder.decode("", "").equals(tag)) {
                  throw new IllegalArgumentException(StringDecoder.decode("",
                        "") + tag);
               }
               return new CanHelpDescBindingImpl(component, view);
            case 3:
               if (!StringDecoder.decode("", "").equals(tag)) {
                  throw new IllegalArgumentException(StringDecoder.decode("",
                        "") + tag);
               }
               return new GuideDateBindingImpl(component, view);
            case 4:
               if (!StringDecoder.decode("", "").equals(tag)) {
                  throw new IllegalArgumentException(StringDecoder.decode("",
                        "") + tag);
               }
               return new ItemBindingImpl(component, view);
            case 5:
               if (!StringDecoder.decode("", "").equals(tag)) {
                  throw new IllegalArgumentException(StringDecoder.decode("",
                        "") + tag);
               }
               return new MagicProgressBindingImpl(component, view);
            case 6:
               if (!StringDecoder.decode("", "").equals(tag)) {
                  throw new IllegalArgumentException(StringDecoder.decode("",
                        "") + tag);
               }
               return new ToolbarRecyclerBindingImpl(component, view);
            case 7:
               if (!StringDecoder.decode("", "").equals(tag)) {
                  throw new IllegalArgumentException(StringDecoder.decode("",
                        "") + tag);
               }
               return new CanHelpGuidelineBindingImpl(component, view);
            default:
               break;
         }
      }

      return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException(StringDecoder.decode("", ""));
      } else {
         return null;
      }
   }
}
