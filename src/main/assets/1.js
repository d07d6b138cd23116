{
 "list": [
  {
   "japanese": "ありがとうございます",
   "chinese": "谢谢",
   "url": "http://www.service.example/oral/1_1.mp3"
  },
  {
   "japanese": "どうもありがとう",
   "chinese": "非常感谢",
   "url": "http://www.service.example/oral/1_2.mp3"
  },
  {
   "japanese": "どういたしまして",
   "chinese": "不客气",
   "url": "http://www.service.example/oral/1_3.mp3"
  }
 ]
}