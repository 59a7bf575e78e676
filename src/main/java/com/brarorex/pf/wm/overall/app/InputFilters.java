/*
 * Provides Android InputFilter classes, each of which accepts inserted text only if the whole
 * chunk matches a character whitelist. Each filter method tests source with String.matches. On a
 * match it returns source unchanged; on a mismatch it returns an empty string, so the edit inserts
 * nothing. Filters built with a Context also show a toast through ToastUtil when they reject text,
 * and the others reject silently.
 */
package com.brarorex.pf.wm.overall.app;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.brarorex.pf.wm.overall.util.ToastUtil;

public class InputFilters {
	
	//收货地址输入过滤
	public static class AddressFilter  implements InputFilter{
		
		 private Context context;
		
		public AddressFilter(Context c) {
			context=c;
		}
		
		@Override
	        public CharSequence filter(CharSequence source, int start, int end,
	                Spanned dest, int dstart, int dend) {
	            String stop= source.toString();
	            if (!stop.matches("([\u4e00-\u9fbb]|[a-z]|[0-9]|[A-Z]|，|。|,|\\.|-|'|#| )*")) {
	                  // The toast appends the rejected text, so the user sees what was refused.
	                  ToastUtil.show(context,"不可以输入符号"+stop);
	                return "";
	            }
	            return source;
	        }
	}
	//中文，英文过滤
    public static class WordFilter  implements InputFilter{
		
		 private Context context;
		
		public WordFilter(Context c) {
			context=c;
		}
		
		@Override
	        public CharSequence filter(CharSequence source, int start, int end,
	                Spanned dest, int dstart, int dend) {
	            // This is the AddressFilter set without punctuation or space: only ideographs,
	            // ASCII letters, digits, hyphen and apostrophe.
	            if (!source.toString().matches("([\u4e00-\u9fbb]|[a-z]|[0-9]|[A-Z]|-|')*")) {
	                  ToastUtil.show(context,"不可以输入符号");
	                return "";
	            }
	            return source;
	        }
	}
    //中文,英文过滤
    public static class NameFilter implements InputFilter {
         Context context;
         public NameFilter(Context c) {
        	 context=c;
		}
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
        	String stop= source.toString();
            // Digits are excluded here, so any chunk containing a number is rejected, while the
            // apostrophe is still allowed.
            if (!stop.matches("([\u4e00-\u9fbb]|[a-z]|[A-Z]|')*")) {
            	 ToastUtil.show(context,"只可输入汉字或英语~");
                return "";
            }
            return source;
        }
    }
    //中文,英文，特殊符号过滤
    public static class CompanyNameFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            // Same as WordFilter minus the apostrophe, and silent because there is no Context.
            if (!source.toString().matches("([\u4e00-\u9fbb]|[a-z]|[0-9]|[A-Z]|-)*")) {
                return "";
            }
            return source;
        }
    }
    //中文,英文过滤
    public static class PersonInChargeNameFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            // Ideographs and ASCII letters only, with no digits or punctuation.
            if (!source.toString().matches("([\u4e00-\u9fbb]|[a-z]|[A-Z])*")) {
                return "";
            }
            return source;
        }
    }
   //普通的过滤器
    public static class NormalFilter  implements InputFilter{
		
		 private Context context;
		
		public NormalFilter(Context c) {
			context=c;
		}
		
		@Override
	        public CharSequence filter(CharSequence source, int start, int end,
	                Spanned dest, int dstart, int dend) {
	            String stop= source.toString();
	            // Extends the AddressFilter set with full-width exclamation and question marks.
	            if (!stop.matches("([\u4e00-\u9fbb]|[a-z]|[0-9]|[A-Z]|，|。|,|\\.|-|'|！|？|#| )*")) {
	                  ToastUtil.show(context,"请不要输入符号："+stop);
	                return "";
	            }
	            return source;
	        }
	}
    
    //数字过滤
   public static class WeightFilter  implements InputFilter{
		
		 private Context context;
		
		public WeightFilter(Context c) {
			context=c;
		}
		
		@Override
	        public CharSequence filter(CharSequence source, int start, int end,
	                Spanned dest, int dstart, int dend) {
	            String stop= source.toString();
	            // The empty alternative between the two bars adds nothing, so the accepted
	            // characters are digits and dots. The check is per character, so text such as
	            // 1.2.3 passes, and number format is not checked.
	            if (!stop.matches("([0-9]||\\.)*")) {
	                  ToastUtil.show(context,"不可以输入符号"+stop);
	                return "";
	            }
	            return source;
	        }
	}
   //身份证号过滤
   public static class IdCardFilter implements InputFilter {
       @Override
       public CharSequence filter(CharSequence source, int start, int end,
               Spanned dest, int dstart, int dend) {
           // Digits and x or X are accepted in any position; for example, pasting 12x3 passes.
           if (!source.toString().matches("([0-9]|x|X)*")) {
               return "";
           }
           return source;
       }
   }
   //用户名过滤
  public static class UserNameFilter implements InputFilter {
      @Override
      public CharSequence filter(CharSequence source, int start, int end,
              Spanned dest, int dstart, int dend) {
          // UserNameFilter, IdFilter and PasswordFilter use an identical ASCII alphanumeric
          // pattern, so editing one leaves the others unchanged.
          if (!source.toString().matches("([a-z]|[A-Z]|[0-9])*")) {
              return "";
          }
          return source;
      }
  }
  public static class IdFilter implements InputFilter {
      @Override
      public CharSequence filter(CharSequence source, int start, int end,
              Spanned dest, int dstart, int dend) {
          if (!source.toString().matches("([a-z]|[A-Z]|[0-9])*")) {
              return "";
          }
          return source;
      }
  }
  public static class PasswordFilter implements InputFilter {
      @Override
      public CharSequence filter(CharSequence source, int start, int end,
              Spanned dest, int dstart, int dend) {
          if (!source.toString().matches("([a-z]|[A-Z]|[0-9])*")) {
              return "";
          }
          return source;
      }
  }
}
