/*
 * Shrinks a single-view minutiae template to at most a requested number of minutiae, keeping those
 * with the highest quality byte. FMRecord parses the input into a 24-byte record header, a 4-byte
 * view header and a list of 6-byte minutiae. ConvertFMRecordToByte then sorts that list and writes
 * a new, shorter array with a recomputed length field. Other field bytes are copied through
 * undecoded.
 */
package com.Pelderex.Component.FP.CommonAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReduceMinutiae{

	/**
	 * A count of 0 or above the template's own count keeps every minutia, so the output then
	 * differs from the input only in minutiae order and in carrying no extended data.
	 */
	public byte[] ReduceMinutiaeCount(byte[] RawISOImage,int TotalMinutiaeCount){		
		FMRecord fm=new FMRecord(RawISOImage);
		RawISOImage=fm.ConvertFMRecordToByte(TotalMinutiaeCount);
		return RawISOImage;
	}
	
	
	/**
	 * For each non-directory file in the input folder, reads the whole file, cuts it to 50
	 * minutiae and writes the result under the same name into the output folder.
	 */
	public static void main(String args[]) throws Exception{
		File[] f=new File("I:\\Data\\Comparison Test Image\\PB400, PB510 - Reduce Minutiae\\PB510").listFiles();
		for(File fe:f){
			if(!fe.isDirectory())
			{
			byte[] raw=new byte[(int) fe.length()];
			FileInputStream fl=new FileInputStream(fe);
			fl.read(raw);
			fl.close();
     		raw= new ReduceMinutiae().ReduceMinutiaeCount(raw,50);
			FileOutputStream fplFP=new FileOutputStream("I:\\Data\\Comparison Test Image\\PB400, PB510 - Reduce Minutiae\\PB510-Reduce\\"+fe.getName());
			fplFP.write(raw);
			fplFP.close();
			}
		}
		System.out.println("Completed");
	}
	/**
	 * Inner class, so an instance needs an enclosing ReduceMinutiae; it holds the parsed header,
	 * view header and minutiae list that ConvertFMRecordToByte writes back out.
	 */
	class FMRecord {
		
		FMHeader header=new FMHeader();
		FMViewHeader viewheader=new FMViewHeader();
		/**
		 * Reads fields in fixed order with a running offset; the input must be at least 28 + 6 *
		 * count bytes, where count is the byte at offset 27, or copying throws an index exception.
		 * Only the first finger view is read, whatever the view count byte says.
		 */
		public	FMRecord(byte[] ISOTemplate){
			//ReadFMRecord<<<
			int firstindex=0;
			System.arraycopy(ISOTemplate, firstindex, header.byFormatIdentifier,0, 4);
			firstindex=firstindex+4;
			System.arraycopy(ISOTemplate, firstindex, header.byVersion,0, 4);
			firstindex=firstindex+4;
			System.arraycopy(ISOTemplate, firstindex, header.byLengthofRecord,0, 4);
			firstindex=firstindex+4;
			header.bycaptureequimentcertificate=ISOTemplate[firstindex];

			firstindex=firstindex+1;
			header.bycapturedevicetype=ISOTemplate[firstindex];
			firstindex=firstindex+1;
			System.arraycopy(ISOTemplate, firstindex, header.byImageSizeinX,0, 2);
			firstindex=firstindex+2;
			System.arraycopy(ISOTemplate, firstindex, header.byImagesizeinY,0, 2);
			firstindex=firstindex+2;
			System.arraycopy(ISOTemplate, firstindex, header.byxresolution,0, 2);
			firstindex=firstindex+2;
			System.arraycopy(ISOTemplate, firstindex, header.byyresolution,0, 2);
			firstindex=firstindex+2;
			header.bynofingerview=ISOTemplate[firstindex];
			firstindex=firstindex+1;
			header.byreserved=ISOTemplate[firstindex];
			firstindex=firstindex+1;
			//Reading ViewHEader<<<<
			viewheader.byFingerPosition=ISOTemplate[firstindex];
			firstindex=firstindex+1;
			viewheader.byViewNumber_ImpressionType=ISOTemplate[firstindex];
			firstindex=firstindex+1;
			viewheader.byfingerquality=ISOTemplate[firstindex];
			firstindex=firstindex+1;
			viewheader.bynoofminutiae=ISOTemplate[firstindex];
			firstindex=firstindex+1;
			
			// Masked so a count byte such as 0xC8 reads as 200, not -56.
			int bynofminutiae=viewheader.bynoofminutiae & 0xFF;
			
			viewheader.minutiaeList= new ArrayList<FMViewHeader.FMMinutiae>();
			for(int i=0;i<bynofminutiae;i++)
			{
				FMViewHeader.FMMinutiae minutiae=viewheader.new FMMinutiae();
				
				System.arraycopy(ISOTemplate, firstindex, minutiae.byxposition,0, 2);
				firstindex=firstindex+2;
				
				System.arraycopy(ISOTemplate, firstindex, minutiae.byyposition,0, 2);
				firstindex=firstindex+2;
				
				minutiae.byTheata=ISOTemplate[firstindex];
				firstindex=firstindex+1;
			
				minutiae.byQuality=ISOTemplate[firstindex];
				firstindex=firstindex+1;
				viewheader.minutiaeList.add(minutiae);
				
			}
		}
		
		
		public byte[] ConvertFMRecordToByte(int TotalMinutiaeCount){
			int index;
			int bynoofminutiae=viewheader.bynoofminutiae & 0xFF;
		// Example: a template with 80 minutiae and a request of 50 keeps 50; a request of 0 or of
		// 120 keeps all 80.
		if(TotalMinutiaeCount==0x0 || bynoofminutiae<TotalMinutiaeCount)
		{
			TotalMinutiaeCount=bynoofminutiae;
			
		}
		// header, 6 bytes per minutia, 2 bytes extended data length
		index=28;
		// For 50 minutiae the buffer is 28 + 300 + 2 = 330 bytes.
		index=index+(TotalMinutiaeCount*6);
		index=index+1+1;
			byte[] ISOTemplate=new byte[index];
			int firstindex=0;
			
			System.arraycopy(header.byFormatIdentifier,0,ISOTemplate,firstindex, 4);
			firstindex=firstindex+4;
			System.arraycopy(header.byVersion,0,ISOTemplate,firstindex, 4);
			firstindex=firstindex+4;
			
			// ByteBuffer writes big-endian by default, so a length of 330 becomes 00 00 01 4A.
			header.byLengthofRecord=ByteBuffer.allocate(4).putInt(index).array();
			System.arraycopy(header.byLengthofRecord,0,ISOTemplate,firstindex, 4);
			firstindex=firstindex+4;
			ISOTemplate[firstindex]=header.bycaptureequimentcertificate;
			firstindex=firstindex+1;
			ISOTemplate[firstindex]=header.bycapturedevicetype;
			firstindex=firstindex+1;
			System.arraycopy(header.byImageSizeinX,0,ISOTemplate,firstindex, 2);
			firstindex=firstindex+2;
			System.arraycopy(header.byImagesizeinY,0,ISOTemplate,firstindex, 2);
			firstindex=firstindex+2;
			System.arraycopy(header.byxresolution,0,ISOTemplate,firstindex, 2);
			firstindex=firstindex+2;
			System.arraycopy(header.byyresolution,0,ISOTemplate,firstindex, 2);
			
			
			firstindex=firstindex+2;
			ISOTemplate[firstindex]=header.bynofingerview;
			firstindex=firstindex+1;
			ISOTemplate[firstindex]=header.byreserved;
			firstindex=firstindex+1;
			//Reading ViewHEader<<<<
			ISOTemplate[firstindex]=viewheader.byFingerPosition;
		
			firstindex=firstindex+1;
			ISOTemplate[firstindex]=viewheader.byViewNumber_ImpressionType;
			firstindex=firstindex+1;
			ISOTemplate[firstindex]=viewheader.byfingerquality;
			firstindex=firstindex+1;
			// The count fits in a byte because it was capped above at the parsed count, which is
			// at most 255.
			ISOTemplate[firstindex]=(byte) TotalMinutiaeCount;
			firstindex=firstindex+1;
			
		
			// sort by quality ascending and take from the end to keep the best minutiae
			Collections.sort(viewheader.minutiaeList
					, new CustomComparator());
			// The sort reorders this record's own list. Walking down from the last index takes the
			// highest quality first, so the output lists minutiae in descending quality.
			index=bynoofminutiae-1;
			for(int i=0; i<TotalMinutiaeCount && index>=0;i++,index--)
			{
				System.arraycopy(viewheader.minutiaeList.get(index).byxposition,0,ISOTemplate,firstindex, 2);
				
				firstindex=firstindex+2;
				
				System.arraycopy(viewheader.minutiaeList.get(index).byyposition,0,ISOTemplate,firstindex, 2);
				firstindex=firstindex+2;
				
				ISOTemplate[firstindex]=viewheader.minutiaeList.get(index).byTheata;
				firstindex=firstindex+1;
			
				ISOTemplate[firstindex]=viewheader.minutiaeList.get(index).byQuality;
				
				
				firstindex=firstindex+1;
				
		}
			// Both extended-data-length bytes are already zero from allocation, marking no
			// extended data.
			ISOTemplate[firstindex]=0;
			ISOTemplate[firstindex]=0;
			return ISOTemplate;
			

		}
		
		
		
		 /**
		  * Orders by quality ascending, compared as signed Java bytes, so qualities 0x80 to 0xFF
		  * sort below 0x00; a null on either side returns -1.
		  */
		 class CustomComparator implements Comparator<FMViewHeader.FMMinutiae> {
		

			@Override
			public int compare(FMViewHeader.FMMinutiae lhs, FMViewHeader.FMMinutiae rhs) {
		         if(lhs == null || rhs == null)
		            return -1;
		         else {
		        	  byte  lhsdataveri;
			        	byte  rhsdataveri;
			        try{
			        	lhsdataveri=lhs.byQuality;
			        	rhsdataveri=rhs.byQuality;
			        }catch(Exception e){
			        	return -1;
			        }
			       
			        if(lhsdataveri<rhsdataveri)
			    	{
			        	return -1;
			    	}else
		    	if(lhsdataveri>rhsdataveri)
		    	{
		    		return 1;
		    	}else {
		    		return 0;
		    	}
					
		         }
			}
		
	}
		class FMHeader{
			byte[] byFormatIdentifier =new byte[4];//"FMR\0"
			byte[] byVersion=new byte[4];//" 20\0"
			byte[] byLengthofRecord=new byte[4];//n Length of Total Template
			byte bycaptureequimentcertificate;// = binary (hex) code: 00 Unspecified
			byte bycapturedevicetype;// = binary (hex) code: 00 Unspecified
			byte[] byImageSizeinX=new byte[2];;	//Number of pixels in the horizontal axis
			byte[] byImagesizeinY=new byte[2];	//Number of pixels in the vertical axis
			
			byte[] byxresolution=new byte[2];;//horizontal resolution
			byte[] byyresolution=new byte[2];//vertical resolution
			byte bynofingerview;
			byte byreserved;
			
			
			
		}
		
		/**
		 * FMMinutiae is an inner class of this view header, so each minutia is created through an
		 * existing view header instance.
		 */
		class FMViewHeader{
			byte byFingerPosition;
			byte byViewNumber_ImpressionType;
			byte byfingerquality;
			byte bynoofminutiae;
			
			List<FMMinutiae> minutiaeList;
		public class FMMinutiae{
			 byte[] byxposition=new byte[2];
			 byte[] byyposition=new byte[2];
			 byte byTheata;
			 byte byQuality;
			
		
			}
		
		}
		
		}
}
