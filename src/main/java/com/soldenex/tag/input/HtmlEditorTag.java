/*
 * Renders an Ext HtmlEditor form field whose toolbar gains image, movie, flash, attachment and
 * preview buttons. doTag first runs the base tag, then builds one JavaScript block: the editor
 * config, a shared creatBtn button factory, one add/insert function pair per extra button from the
 * builder methods, and the font list. A render listener then calls each add function so the
 * buttons join the toolbar, and an onReady handler renders the editor into the span HTML_<id>
 * written directly to the page. The hidden preview form and the script are saved on the request
 * through ExtUnit rather than written inline.
 */
package com.soldenex.tag.input;

import com.soldenex.base.SimpleInputBaseTag;
import com.soldenex.unit.BeanUnit;
import com.soldenex.unit.ExtUnit;
import com.soldenex.unit.FormatCode;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

/**
 * HtmlEditor 编辑器
 * 做到了文件和图片的 上传管理、预览
 */
public class HtmlEditorTag extends SimpleInputBaseTag {
	/**
	 * 设置高度
	 */
    private String height = "100";
    
    /**
     * 设置字体
     */
   private String font;
   public String getHeight() {
       return height;
   }
   public void setHeight(String height) {
       this.height = height;
   }
   
   /**
    * Returns the fontFamilies list: five fixed quoted faces, followed after a comma by the font
    * attribute when one is set, so font "'MyFont'" becomes a sixth entry. The text goes unquoted
    * into a JavaScript array, so any added names must carry their own quotes.
    */
   public String getFont() {
	   String defaultFonts = "'Arial','Courier New','Tahoma','Times New Roman','Verdana'";
		if (this.font != null) {
			this.font = defaultFonts + "," + this.font;
		} else {
			this.font = defaultFonts;
		}
       return font;
   }
   public void setFont(String font) {
       this.font = font;
   }
   
   /**
    * Width, height, disabled and readOnly are inserted unquoted and must already be valid
    * JavaScript literals, while id and name are placed inside quotes.
    */
   @Override
	public void doTag() throws JspTagException, IOException {
		super.doTag();

        FormatCode formatCode = new FormatCode();
        formatCode.add("var EXT_? = new Ext.form.HtmlEditor({", getId());
        formatCode.add("          id:'?', ", getId());
        formatCode.add("          name:'?', ", getName());
        formatCode.add("          width:?, ", getWidth());
        formatCode.add("          height:?, ", getHeight());
        formatCode.add("          disabled:?, ", getDisabled());
        formatCode.add("          readOnly:?, ", getReadOnly());
        // The initial content is escaped with getESCHtmlEdit, and the value member is emitted only
        // when that result is non-empty, so an absent value leaves the editor blank.
        String value = BeanUnit.getESCHtmlEdit(getValue());
		if (BeanUnit.isNotEmpty(value)) {
			formatCode.add("          value: '?', ", value);
		}
        //html编辑器的按钮
        formatCode.add("          creatBtn:function(editor, id, toggle, handler, css){");
        formatCode.add("              return {");
        formatCode.add("                    id : id,");
        formatCode.add("                    itemId : id,");
        formatCode.add("                    cls : 'x-btn-icon ' + css,");
        formatCode.add("                    enableToggle:false,");
        formatCode.add("                    disabled:true,");
        formatCode.add("                    scope : editor,");
        formatCode.add("                    handler:handler||editor.relayBtnCmd,");
        formatCode.add("                    clickEvent : 'mousedown',");
        formatCode.add("                    tooltip : this.buttonTips[id] || undefined,");
        formatCode.add("                    tabIndex:-1");
        formatCode.add("              };");
        formatCode.add("          },");
        
        // The builders must stay between creatBtn and fontFamilies: each emits members ending in a
        // comma, and fontFamilies is the last member with no trailing comma, which keeps the
        // object literal well formed.
        builderImage(formatCode);//图片
        builderMovie(formatCode);//视频
        builderFlash(formatCode);//动画
        builderFile(formatCode);//附件
        builderPreview(formatCode);//预览
        formatCode.add("          fontFamilies : [?] ",getFont());
        formatCode.add("});");
        
		// Calls the add functions placed in the config by the builders; this call order fixes the
		// button order on the toolbar. Image and preview add a '-' separator first, so movie,
		// flash and file follow image in one group.
		formatCode.add("EXT_?.on('render',function (htmlEditor){", getId());
		formatCode.add("    htmlEditor.addImageButon(htmlEditor)");
		formatCode.add("    htmlEditor.addMovieButon(htmlEditor)");
		formatCode.add("    htmlEditor.addFlashButon(htmlEditor)");
		formatCode.add("    htmlEditor.addFileButon(htmlEditor)");
		formatCode.add("    htmlEditor.addPreviewButon(htmlEditor)");
		formatCode.add("});");
        formatCode.add("Ext.onReady(function(){");
        formatCode.add("    Ext.QuickTips.init();");
        formatCode.add("    Ext.form.Field.prototype.msgTarget = 'side';");
        formatCode.add("    EXT_?.render('HTML_?');", getId());
        formatCode.add("});");
        
        // The preview form is written with an empty ACTION; this line points it at preview.jsp
        // under jsPath so that insertPreview has somewhere to submit.
        formatCode.add("$o('HTML_PREVIEW_?').action = jsPath + '/ext3/xsh/jsp/preview.jsp'", getId());

		ExtUnit extUnit = new ExtUnit(getJspContext(), getJspContext().getOut());
		extUnit.writeHTML("<SPAN ID = 'HTML_" + getId() + "'></SPAN>");
		FormatCode html = new FormatCode();
		// The form posts to the window named _PREVIEW, carrying the editor content in the hidden
		// PREVIEW field that insertPreview fills.
		html.add("<FORM ID = 'HTML_PREVIEW_" + getId() + "' ACTION='' METHOD='POST' TARGET='_PREVIEW' STYLE=\"margin:0;padding:0;\">");
		html.add("  <INPUT TYPE='HIDDEN' NAME='PREVIEW' ID='PREVIEWID_" + getId() + "' />");
		html.add("</FORM>");
		extUnit.saveHtmlToRequest(html.toStringBuffer());
		extUnit.saveJavaScriptToRequest(formatCode.toStringBuffer());
		
	}
	
	/**
	 * After the upload dialog opened by uploadMethod('image') closes, the handler reads the
	 * page-level uploadImageArray, which can hold several files. For each defined FileName it
	 * inserts at this editor's cursor an img tag whose path is prefixed with jsPath, titled with
	 * the matching Remark and followed by two line breaks. Undefined slots are skipped, so a
	 * sparse array inserts only the files present.
	 */
	private void builderImage(FormatCode formatCode){
        formatCode.add("          addImageButon : function(htmlEditor){");
        formatCode.add("              var tb = htmlEditor.getToolbar();");
        formatCode.add("              htmlEditor.getToolbar().add('-',");
        formatCode.add("                  this.creatBtn(htmlEditor, 'addImg', false, this.insertImage, 'x-edit-image')");
        formatCode.add("              );");
        formatCode.add("          },");
        formatCode.add("          insertImage : function(editor){");
        formatCode.add("              uploadMethod('image').on('close',function(p) {");
        formatCode.add("                  var wpu = uploadImageArray;");
        formatCode.add("                  if (wpu.FileName.length > 0) {");
        formatCode.add("                      for (var x = 0; x < wpu.FileName.length; x ++) {");
        formatCode.add("                             if (wpu.FileName[x] != undefined) {");
        formatCode.add("                                 var insertImageStr = '<img src=\"' + jsPath + wpu.FileName[x] + '\" title=\"'+wpu.Remark[x]+'\"></img><br><br>';");
        formatCode.add("                                 EXT_?.insertAtCursor(insertImageStr);", getId());
        formatCode.add("                             }");
        formatCode.add("                      }");
        formatCode.add("                  }");
        formatCode.add("              });");
        formatCode.add("          },");
	}
	
	/**
	 * Handles a single file, unlike the image button: when uploadMovieArray.FileName is neither
	 * null nor undefined, it inserts an autostarting object element with an embed fallback, sized
	 * by the upload result's Width and Height, with the path prefixed by jsPath.
	 */
	private void builderMovie(FormatCode formatCode){
        formatCode.add("          addMovieButon : function(htmlEditor){");
        formatCode.add("              var tb = htmlEditor.getToolbar();");
        formatCode.add("              htmlEditor.getToolbar().add(");
        formatCode.add("                  this.creatBtn(htmlEditor, 'addMovie', false, this.insertMovie, 'x-edit-movie')");
        formatCode.add("              );");
        formatCode.add("          },");
        formatCode.add("          insertMovie : function(editor){");
        formatCode.add("              uploadMethod('movie').on('close',function(p) {");
        formatCode.add("                  var wpu = uploadMovieArray;");
        formatCode.add("                  if ((wpu.FileName!=null)&&(wpu.FileName!=undefined)) {");
        formatCode.add("                       var insertMovieStr = '<object classid=\"CLSID:6BF52A52-394A-11d3-B153-00C04F79FAA6\" width=\"' + wpu.Width + '\" height=\"' + wpu.Height + '\"><param name=\"autostart\" value=\"true\" /><param name=\"url\" value=\"' + jsPath + wpu.FileName + '\" /><embed src=\"' + jsPath + wpu.FileName + '\" width=\"' + wpu.Width + '\" height=\"' + wpu.Height + '\" autostart=\"true\" loop=\"true\"></embed></object>'");
        formatCode.add("                       EXT_?.insertAtCursor(insertMovieStr);", getId());
        formatCode.add("                  }");
        formatCode.add("              });");
        formatCode.add("          },");
	}
	/**
	 * Follows the same pattern as the movie button but reads uploadFlashArray; the inserted object
	 * and embed use transparent wmode and high quality.
	 */
	private void builderFlash(FormatCode formatCode){
        formatCode.add("          addFlashButon : function(htmlEditor){");
        formatCode.add("              var tb = htmlEditor.getToolbar();");
        formatCode.add("              htmlEditor.getToolbar().add(");
        formatCode.add("                  this.creatBtn(htmlEditor, 'addFlash', false, this.insertFlash, 'x-edit-flash')");
        formatCode.add("              );");
        formatCode.add("          },");
        formatCode.add("          insertFlash : function(editor){");
        formatCode.add("              uploadMethod('flash').on('close',function(p) {");
        formatCode.add("                  var wpu = uploadFlashArray;");
        formatCode.add("                  if ((wpu.FileName!=null)&&(wpu.FileName!=undefined)) {");
        formatCode.add("                       var insertFlashStr = '<object classid=\"CLSID:D27CDB6E-AE6D-11cf-96B8-444553540000\" codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=7,0,19,0\" width=\"' + wpu.Width + '\" height=\"' + wpu.Height + '\"><param name=\"movie\" value=\"' + jsPath + wpu.FileName + '\" /><param name=\"wmode\" value=\"transparent\" /><param name=\"quality\" value=\"high\" /><embed src=\"' + jsPath + wpu.FileName + '\" wmode=\"transparent\" quality=\"high\" pluginspage=\"http://www.macromedia.com/go/getflashplayer\" type=\"application/x-shockwave-flash\" width=\"' + wpu.Width + '\" height=\"' + wpu.Height + '\"></embed></object>'");
        formatCode.add("                       EXT_?.insertAtCursor(insertFlashStr);", getId());
        formatCode.add("                  }");
        formatCode.add("              });");
        formatCode.add("          },");
	}
	
	/**
	 * Inserts a download link rather than the file itself: a file icon, then an anchor to
	 * download.jsp carrying FileName and FileNameDesc as query parameters. The anchor opens in a
	 * new window, shows FileNameDesc as its text and uses Remark as its title.
	 */
	private void builderFile(FormatCode formatCode){
	    formatCode.add("          addFileButon : function(htmlEditor){");
	    formatCode.add("              var tb = htmlEditor.getToolbar();");
	    formatCode.add("              htmlEditor.getToolbar().add(");
	    formatCode.add("                  this.creatBtn(htmlEditor, 'addFile', false, this.insertFile, 'x-edit-file')");
	    formatCode.add("              );");
	    formatCode.add("          },");
	    formatCode.add("          insertFile : function(editor){");
	    formatCode.add("              uploadMethod('file').on('close',function(p) {");
	    formatCode.add("                  var wpu = uploadFileArray;");
	    formatCode.add("                  if ((wpu.FileName!=null)&&(wpu.FileName!=undefined)) {");
	    formatCode.add("                       var insertFileStr = '<img src=\"' + jsPath + '/ext3/xsh/images/file.gif\" border=\"0\">&nbsp;<a href=\"' + jsPath + '/ext3/xsh/jsp/download.jsp?fileName=' + wpu.FileName + '&fileDesc=' + wpu.FileNameDesc + '\" target=\"_blank\" title=\"' + wpu.Remark + '\">' + wpu.FileNameDesc + '</a>'");
	    formatCode.add("                       EXT_?.insertAtCursor(insertFileStr);", getId());
	    formatCode.add("                  }");
	    formatCode.add("              });");
	    formatCode.add("          },");
	}
	
	/**
	 * The preview handler uploads nothing. It copies the editor's current HTML into the hidden
	 * field PREVIEWID_<id> and submits the form HTML_PREVIEW_<id>, whose action is set at the end
	 * of doTag.
	 */
	private void builderPreview(FormatCode formatCode){
        formatCode.add("          addPreviewButon : function(htmlEditor){");
        formatCode.add("              var tb = htmlEditor.getToolbar();");
        formatCode.add("              htmlEditor.getToolbar().add('-',");
        formatCode.add("                  this.creatBtn(htmlEditor, 'addPreview', false, this.insertPreview, 'x-edit-preview')");
        formatCode.add("              );");
        formatCode.add("          },");
        formatCode.add("          insertPreview : function(editor){");
        formatCode.add("                $o('PREVIEWID_?').value = EXT_?.getValue()", getId());
        formatCode.add("                $o('HTML_PREVIEW_?').submit()", getId());
        formatCode.add("          },");
	}
	
	
}
